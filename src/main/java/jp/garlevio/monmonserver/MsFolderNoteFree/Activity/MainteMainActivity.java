/*
 * Maintenance menu screen. Three buttons each start one table-dump activity for items, notes or
 * timer actions. A fourth button sets the purchased-paid-version setting to 0 through AppSetting
 * and shows a short toast.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class MainteMainActivity extends Activity {

    ///////////////////////////////////////////////////////////////
    // Delegate Implement of Activity Class

    @Override
        protected void onCreate( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainte_main_activity);
        
        // Show Item Table Button
        Button button = (Button) findViewById( R.id.id05_btn_view_item_table );
        // Each button uses an explicit Intent with the activity as context, so the dump screens
        // open on top of this menu.
        button.setOnClickListener(new View.OnClickListener() {
                public void onClick( View v ) {
                    // Display Item Table
                    Intent intent = new Intent( MainteMainActivity.this,
                                                MainteDispItemActivity.class );
                    startActivity( intent );
                }
            } );

        // Show Note Table Button
        button = (Button) findViewById( R.id.id05_btn_view_note_table );
        button.setOnClickListener(new View.OnClickListener() {
                public void onClick( View v ) {
                    // Display Note Table
                    Intent intent = new Intent( MainteMainActivity.this,
                                                MainteDispNoteActivity.class );
                    startActivity( intent );
                }
            } );

        // Show Timer Action Table Button
        button = (Button) findViewById( R.id.id05_btn_view_timer_action_table );
        button.setOnClickListener(new View.OnClickListener() {
                public void onClick( View v ) {
                    // Display Timer Action Table
                    Intent intent = new Intent( MainteMainActivity.this,
                                                MainteDispTimerActionActivity.class );
                    startActivity( intent );
                }
            } );

        // Disable Activate Button
        button = (Button) findViewById( R.id.id05_btn_disable_activate );
        button.setOnClickListener(new View.OnClickListener() {
                public void onClick( View v ) {
                    AppSetting appSetting = new AppSetting( MainteMainActivity.this );
                    // Writes 0 to the purchased-paid-version setting; the screen stays open and
                    // the fixed message in the toast below confirms the change.
                    appSetting.setPurchasedPaidVersion( 0 );

                    // Display Toast
                    CharSequence text = "アクティベートを無効化しました。";
                    Toast toast = Toast.makeText( MainteMainActivity.this, text, Toast.LENGTH_SHORT );
                    toast.show();
                }
            } );
    }
}
