/*
 * Dumps the note table as a scrolling two-column grid of id and text on a white background with no
 * title bar. It follows the same steps as the item dump: load through DBAccess, set the content
 * view, add a header row, then add one row per Note.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.graphics.Color;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;

public class MainteDispNoteActivity extends MainteDispActivity {

    ///////////////////////////////////////////////////////////////
    // Delegate Implement of MainteDispActivity Class

    @Override
        protected void dispTable(){
        ArrayList<Note> noteList = new ArrayList<Note>();
        DBAccess access = new DBAccess( this );

        // Title None
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        access.getNotes( noteList );
        ScrollView scrollView = new ScrollView( this );
        // Set only after requestWindowFeature above, because Android refuses window features once
        // content exists.
        setContentView( scrollView );

        TableLayout table = new TableLayout (this);
        table.setBackgroundColor( Color.WHITE );
        scrollView.addView( table );

        TableRow row;
        row = new TableRow( this );
        setTLParams( row );

        row.addView( createTextView( "ID" ) );
        row.addView( createTextView( "TEXT" ) );
        table.addView( row );

        for( int i = 0; i < noteList.size(); i++ ){
            Note tmpNote = noteList.get( i );
            row = new TableRow( this );
            setTLParams( row );
            row.addView( createTextView( Integer.toString( tmpNote.getId() ) ) );
            // The full note text goes into one cell, so a long or multi-line note widens or
            // heightens its row.
            row.addView( createTextView( tmpNote.getText() ) );
            table.addView( row );
            }
        }
}
