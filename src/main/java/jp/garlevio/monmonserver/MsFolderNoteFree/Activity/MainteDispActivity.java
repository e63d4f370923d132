/*
 * Base class for the maintenance screens that dump a database table. onCreate calls the abstract
 * dispTable right after super.onCreate, so each subclass builds its whole content view there. The
 * static helpers give text cells and TableLayout or LinearLayout parameters.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public abstract class MainteDispActivity extends Activity {

    ///////////////////////////////////////////////////////////////
    // Delegate Implement of Activity Class

    @Override
        protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

        dispTable();
    }

    ///////////////////////////////////////////////////////////////
    // Originally Implemented Methods

    protected abstract void dispTable();

    /**
     * Appends a space to each cell so adjacent columns do not run together; a null str shows as
     * "null " through string concatenation.
     */
    protected TextView createTextView( String str ){
        TextView tv = new TextView( this );
        tv.setText( str + " " );
        return tv;
    }
    
    /**
     * Gives a table row full width and content height.
     */
    protected static void setTLParams( View v ){
        v.setLayoutParams( new TableLayout.LayoutParams(
                                   TableLayout.LayoutParams.FILL_PARENT,
                                   TableLayout.LayoutParams.WRAP_CONTENT ) );
    }

    protected static void setLLParams( View v ){
        v.setLayoutParams( new LinearLayout.LayoutParams(
                                   LinearLayout.LayoutParams.WRAP_CONTENT,
                                   LinearLayout.LayoutParams.WRAP_CONTENT ) );
    }

    /**
     * Caller-chosen width and height, either pixel sizes or the LayoutParams constants.
     */
    protected static void setLLParams( View v, int w, int h ){
        v.setLayoutParams( new LinearLayout.LayoutParams( w, h ) );
    }
}
