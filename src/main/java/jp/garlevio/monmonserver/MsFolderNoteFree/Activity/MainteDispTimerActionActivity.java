/*
 * Dumps the timer action table as a scrolling text grid on a white background with no title bar.
 * After the header row, each TimerAction gets a row with its id, item id, formatted action date,
 * type, status, color label and action item id. It uses the same base-class helpers and
 * load-then-render steps as the item and note dumps.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.graphics.Color;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;

public class MainteDispTimerActionActivity extends MainteDispActivity {

    ///////////////////////////////////////////////////////////////
    // Delegate Implement of MainteDispActivity Class

    @Override
        protected void dispTable(){
        ArrayList<TimerAction> timerActionList = new ArrayList<TimerAction>();
        DBAccess access = new DBAccess( this );

        // Title None
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        // Fills timerActionList in place; an empty table leaves only the header row.
        access.getTimerActions( timerActionList );
        ScrollView scrollView = new ScrollView( this );
        // Must follow requestWindowFeature above, because Android does not accept window features
        // after content is set.
        setContentView( scrollView );

        TableLayout table = new TableLayout (this);
        table.setBackgroundColor( Color.WHITE );
        scrollView.addView( table );

        TableRow row;
        row = new TableRow( this );
        setTLParams( row );

        // The header labels must stay in the same order as the cells added in the loop below.
        row.addView( createTextView( "ID" ) );
        row.addView( createTextView( "ItemID" ) );
        row.addView( createTextView( "AcDate" ) );
        row.addView( createTextView( "AcType" ) );
        row.addView( createTextView( "AcStatus" ) );
        row.addView( createTextView( "AcColorLbl" ) );
        row.addView( createTextView( "AcIID" ) );
        table.addView( row );

        for( int i = 0; i < timerActionList.size(); i++ ){
            TimerAction tmpTimerAction = timerActionList.get( i );
            row = new TableRow( this );
            setTLParams( row );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getId() ) ) );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getItemId() ) ) );
            // The action date is shown through Util's year-month-day hour-minute-second formatter
            // instead of as a raw value.
            row.addView( createTextView( Util.convDateToString_YYYYMMDD_HHMMSS( tmpTimerAction.getActionDate() ) ) );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getActionType() ) ) );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getActionStatus() ) ) );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getActionColorLabel() ) ) );
            row.addView( createTextView( Integer.toString( tmpTimerAction.getActionItemId() ) ) );
            table.addView( row );
            }
        }
}
