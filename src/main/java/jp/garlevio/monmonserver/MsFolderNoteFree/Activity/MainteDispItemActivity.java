/*
 * Dumps the item table as a scrolling text grid with no title bar. dispTable loads items through
 * DBAccess, puts a TableLayout on a white background inside a ScrollView, and adds one header row.
 * It then adds one row per Item with its id, parent id, sequence number, type, name, note id, lock
 * flag and color label.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.graphics.Color;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

public class MainteDispItemActivity extends MainteDispActivity {

    ///////////////////////////////////////////////////////////////
    // Delegate Implement of MainteDispActivity Class

    @Override
        protected void dispTable(){
        ArrayList<Item> itemList = new ArrayList<Item>();
        DBAccess access = new DBAccess( this );

        // Title None
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        // The single-argument getItems fills itemList in place; each item it returns becomes one
        // table row.
        access.getItems( itemList );
        ScrollView scrollView = new ScrollView( this );
        // setContentView must come after requestWindowFeature above, because Android rejects
        // window features once content has been set.
        setContentView( scrollView );

        TableLayout table = new TableLayout (this);
        table.setBackgroundColor( Color.WHITE );
        scrollView.addView( table );

        TableRow row;
        row = new TableRow( this );
        setTLParams( row );

        // The header labels must stay in the same order as the cells added in the loop below, or
        // the columns will not line up.
        row.addView( createTextView( "ID" ) );
        row.addView( createTextView( "PID" ) );
        row.addView( createTextView( "SeqNo" ) );
        row.addView( createTextView( "ItemType" ) );
        row.addView( createTextView( "ItemName" ) );
        row.addView( createTextView( "NID" ) );
        row.addView( createTextView( "EnLock" ) );
        row.addView( createTextView( "ColorLbl" ) );
        table.addView( row );

        for( int i = 0; i < itemList.size(); i++ ){
            Item tmpItem = itemList.get( i );
            row = new TableRow( this );
            setTLParams( row );
            // Integer fields are turned into text with Integer.toString; the name goes into its
            // cell as it is.
            row.addView( createTextView( Integer.toString( tmpItem.getId() ) ) );
            row.addView( createTextView( Integer.toString( tmpItem.getParentId() ) ) );
            row.addView( createTextView( Integer.toString( tmpItem.getSeqNo() ) ) );
            row.addView( createTextView( Integer.toString( tmpItem.getItemType() ) ) );
            row.addView( createTextView( tmpItem.getItemName() ) );
            row.addView( createTextView( Integer.toString( tmpItem.getNoteId() ) ) );
            row.addView( createTextView( Integer.toString( tmpItem.getEnableLock() ) ) );
            row.addView( createTextView( Integer.toString( tmpItem.getColorLabel() ) ) );
            table.addView( row );
            }
        }
}
