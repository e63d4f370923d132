/*
 * Lets the user choose which action sits in each of eighteen note toolbar slots and whether the
 * note toolbar is shown, then passes those choices to AppSetting. onCreate binds the eighteen
 * spinners and the checkbox, fills each spinner through setupSpinnerToolbar from that slot's
 * stored value, and wires the two buttons. The OK button runs saveSetting, which turns every
 * spinner position back into a value and then saves the checkbox through saveCheckDispNoteToolbar.
 * The item list and the position encoding depend on the Android version. Before Ice Cream Sandwich
 * the list has eighteen entries and positions are stored unchanged. From then on the
 * selection-start entry is left out, and getNoteToolbarItem translates positions.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteToolBar;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * Returns RESULT_OK to its caller only after every slot and the display flag have gone through the
 * AppSetting setters, and RESULT_CANCELED from the cancel button, where nothing is written.
 */
public class NoteToolbarSettingActivity extends Activity
{
    /**
     * Created in onCreate and used both to read the initial slot values and, on OK, to write them
     * back; it must exist before any setup or save method runs.
     */
    AppSetting _appSetting;

    /**
     * One spinner per toolbar slot: spinner n is filled from getNoteToolBarNn and written back
     * through setNoteToolBarNn, so field numbering, view ids and AppSetting accessors have to stay
     * aligned.
     */
    Spinner _spinnerToolbar_01;
    Spinner _spinnerToolbar_02;
    Spinner _spinnerToolbar_03;
    Spinner _spinnerToolbar_04;
    Spinner _spinnerToolbar_05;
    Spinner _spinnerToolbar_06;
    Spinner _spinnerToolbar_07;
    Spinner _spinnerToolbar_08;
    Spinner _spinnerToolbar_09;
    Spinner _spinnerToolbar_10;
    Spinner _spinnerToolbar_11;
    Spinner _spinnerToolbar_12;
    Spinner _spinnerToolbar_13;
    Spinner _spinnerToolbar_14;
    Spinner _spinnerToolbar_15;
    Spinner _spinnerToolbar_16;
    Spinner _spinnerToolbar_17;
    Spinner _spinnerToolbar_18;

    /**
     * Mirrors the show/hide flag for the note toolbar; read from AppSetting on creation and
     * written back only when OK is pressed.
     */
    CheckBox _checkDispNoteToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout set here must contain every view id looked up below, or the matching field is
        // left null and the first call on it fails.
        setContentView(R.layout.note_toolbar_setting_activity);

        // Must be created before the setup calls below, which read every slot value through it.
        _appSetting = new AppSetting(this);

        // Views are looked up before any setup so that setupSpinnerToolbar, and later saveSetting,
        // can work on the fields.
        _spinnerToolbar_01 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_01);
        _spinnerToolbar_02 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_02);
        _spinnerToolbar_03 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_03);
        _spinnerToolbar_04 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_04);
        _spinnerToolbar_05 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_05);
        _spinnerToolbar_06 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_06);
        _spinnerToolbar_07 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_07);
        _spinnerToolbar_08 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_08);
        _spinnerToolbar_09 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_09);
        _spinnerToolbar_10 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_10);
        _spinnerToolbar_11 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_11);
        _spinnerToolbar_12 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_12);
        _spinnerToolbar_13 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_13);
        _spinnerToolbar_14 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_14);
        _spinnerToolbar_15 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_15);
        _spinnerToolbar_16 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_16);
        _spinnerToolbar_17 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_17);
        _spinnerToolbar_18 = (Spinner)findViewById(R.id.id19_sppiner_toolbar_18);

        _checkDispNoteToolbar = (CheckBox)findViewById(R.id.id19_check_disp_note_toolbar);

        // Each call builds a separate adapter and selects the entry matching that slot's stored
        // value; slot 1 gets getNoteToolBar01, slot 2 gets getNoteToolBar02, and so on up to slot
        // 18.
        setupSpinnerToolbar(_spinnerToolbar_01, _appSetting.getNoteToolBar01());
        setupSpinnerToolbar(_spinnerToolbar_02, _appSetting.getNoteToolBar02());
        setupSpinnerToolbar(_spinnerToolbar_03, _appSetting.getNoteToolBar03());
        setupSpinnerToolbar(_spinnerToolbar_04, _appSetting.getNoteToolBar04());
        setupSpinnerToolbar(_spinnerToolbar_05, _appSetting.getNoteToolBar05());
        setupSpinnerToolbar(_spinnerToolbar_06, _appSetting.getNoteToolBar06());
        setupSpinnerToolbar(_spinnerToolbar_07, _appSetting.getNoteToolBar07());
        setupSpinnerToolbar(_spinnerToolbar_08, _appSetting.getNoteToolBar08());
        setupSpinnerToolbar(_spinnerToolbar_09, _appSetting.getNoteToolBar09());
        setupSpinnerToolbar(_spinnerToolbar_10, _appSetting.getNoteToolBar10());
        setupSpinnerToolbar(_spinnerToolbar_11, _appSetting.getNoteToolBar11());
        setupSpinnerToolbar(_spinnerToolbar_12, _appSetting.getNoteToolBar12());
        setupSpinnerToolbar(_spinnerToolbar_13, _appSetting.getNoteToolBar13());
        setupSpinnerToolbar(_spinnerToolbar_14, _appSetting.getNoteToolBar14());
        setupSpinnerToolbar(_spinnerToolbar_15, _appSetting.getNoteToolBar15());
        setupSpinnerToolbar(_spinnerToolbar_16, _appSetting.getNoteToolBar16());
        setupSpinnerToolbar(_spinnerToolbar_17, _appSetting.getNoteToolBar17());
        setupSpinnerToolbar(_spinnerToolbar_18, _appSetting.getNoteToolBar18());

        // Runs after the checkbox lookup because it calls setChecked on that field.
        setupCheckDispNoteToolbar();

        // [ キャンセル ] 押下
        Button cancelbtn = (Button) findViewById(R.id.id19_btn_cancel);
        // Cancelling skips saveSetting entirely, so any spinner or checkbox changes made on this
        // screen are discarded.
        cancelbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // [ 設定 ] 押下
        final Button okbtn = (Button) findViewById(R.id.id19_btn_ok);
        // Saving happens before setResult and finish, so by the time the caller receives RESULT_OK
        // every setter has already been called.
        okbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 設定保存
                saveSetting();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Fills one spinner with the toolbar action labels for the running Android version and selects
     * the entry that corresponds to noteToolbar, a stored NoteToolBar value. The label order in
     * each branch must match both its own switch and the decoding in saveSetting; otherwise a slot
     * would save back as a different action from the one it showed.
     */
    private void setupSpinnerToolbar(Spinner spinner, int noteToolbar)
    {
        // ---------------------------------------------------------------------
        // ツールバー設定
        // ---------------------------------------------------------------------
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // Each spinner gets its own adapter instance, so the label strings are loaded once per
        // slot, eighteen times per screen.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // saveSetting runs the same version test, and both run on the same device, so a position
        // written there is read back with the list built in the same branch here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Android 4.0未満 = 18項目表示
            adapter.add(this.getString(R.string.s19_spn_redo));
            adapter.add(this.getString(R.string.s19_spn_undo));
            adapter.add(this.getString(R.string.s19_spn_focus_top));
            adapter.add(this.getString(R.string.s19_spn_focus_bottom));
            adapter.add(this.getString(R.string.s19_spn_insert_date));
            adapter.add(this.getString(R.string.s19_spn_insert_time));
            adapter.add(this.getString(R.string.s19_spn_text_count));
            adapter.add(this.getString(R.string.s19_spn_paste));
            adapter.add(this.getString(R.string.s19_spn_select_all));
            adapter.add(this.getString(R.string.s19_spn_select_start));
            adapter.add(this.getString(R.string.s19_spn_copy));
            adapter.add(this.getString(R.string.s19_spn_cut));
            adapter.add(this.getString(R.string.s19_spn_insert_user_text));
            adapter.add(this.getString(R.string.s19_spn_save));
            adapter.add(this.getString(R.string.s19_spn_cancel));
            adapter.add(this.getString(R.string.s19_spn_mail));
            adapter.add(this.getString(R.string.s19_spn_sdcard));
            adapter.add(this.getString(R.string.s19_spn_none));
            // In this branch saveSetting stores the spinner position itself, so the switch below
            // round-trips only if each NoteToolBar constant equals the index it is mapped to here.
            spinner.setAdapter(adapter);

            switch (noteToolbar)
            {
            case NoteToolBar.REDO:
                spinner.setSelection(0);
                break;
            case NoteToolBar.UNDO:
                spinner.setSelection(1);
                break;
            case NoteToolBar.FOCUS_TOP:
                spinner.setSelection(2);
                break;
            case NoteToolBar.FOCUS_BOTTOM:
                spinner.setSelection(3);
                break;
            case NoteToolBar.INSERT_DATE:
                spinner.setSelection(4);
                break;
            case NoteToolBar.INSERT_TIME:
                spinner.setSelection(5);
                break;
            case NoteToolBar.TEXT_COUNT:
                spinner.setSelection(6);
                break;
            case NoteToolBar.PASTE:
                spinner.setSelection(7);
                break;
            case NoteToolBar.SELECT_ALL:
                spinner.setSelection(8);
                break;
            case NoteToolBar.SELECT_START:
                spinner.setSelection(9);
                break;
            case NoteToolBar.COPY:
                spinner.setSelection(10);
                break;
            case NoteToolBar.CUT:
                spinner.setSelection(11);
                break;
            case NoteToolBar.INSERT_USER_TEXT:
                spinner.setSelection(12);
                break;
            case NoteToolBar.SAVE:
                spinner.setSelection(13);
                break;
            case NoteToolBar.CANCEL:
                spinner.setSelection(14);
                break;
            case NoteToolBar.MAIL:
                spinner.setSelection(15);
                break;
            case NoteToolBar.SDCARD:
                spinner.setSelection(16);
                break;
            case NoteToolBar.NONE:
                spinner.setSelection(17);
                break;
            // An unknown value leaves the selection as the spinner set it when the adapter was
            // attached, unlike the newer branch, which falls back to the none entry.
            default:
                break;
            }
        }
        else
        {
            // Android 4.0以降 = 17項目表示 (範囲選択開始は表示しないため、値 9 は飛ばす)
            adapter.add(this.getString(R.string.s19_spn_redo));
            adapter.add(this.getString(R.string.s19_spn_undo));
            adapter.add(this.getString(R.string.s19_spn_focus_top));
            adapter.add(this.getString(R.string.s19_spn_focus_bottom));
            adapter.add(this.getString(R.string.s19_spn_insert_date));
            adapter.add(this.getString(R.string.s19_spn_insert_time));
            adapter.add(this.getString(R.string.s19_spn_text_count));
            adapter.add(this.getString(R.string.s19_spn_paste));
            adapter.add(this.getString(R.string.s19_spn_select_all));
            adapter.add(this.getString(R.string.s19_spn_copy));
            adapter.add(this.getString(R.string.s19_spn_cut));
            adapter.add(this.getString(R.string.s19_spn_insert_user_text));
            adapter.add(this.getString(R.string.s19_spn_save));
            adapter.add(this.getString(R.string.s19_spn_cancel));
            adapter.add(this.getString(R.string.s19_spn_mail));
            adapter.add(this.getString(R.string.s19_spn_sdcard));
            adapter.add(this.getString(R.string.s19_spn_none));
            // Without the selection-start label, every label after select-all sits one position
            // lower than in the older list; for example copy is position 10 above but 9 here.
            spinner.setAdapter(adapter);

            switch (noteToolbar)
            {
            case NoteToolBar.REDO:
                spinner.setSelection(0);
                break;
            case NoteToolBar.UNDO:
                spinner.setSelection(1);
                break;
            case NoteToolBar.FOCUS_TOP:
                spinner.setSelection(2);
                break;
            case NoteToolBar.FOCUS_BOTTOM:
                spinner.setSelection(3);
                break;
            case NoteToolBar.INSERT_DATE:
                spinner.setSelection(4);
                break;
            case NoteToolBar.INSERT_TIME:
                spinner.setSelection(5);
                break;
            case NoteToolBar.TEXT_COUNT:
                spinner.setSelection(6);
                break;
            case NoteToolBar.PASTE:
                spinner.setSelection(7);
                break;
            case NoteToolBar.SELECT_ALL:
                spinner.setSelection(8);
                break;
            case NoteToolBar.COPY:
                spinner.setSelection(9);
                break;
            case NoteToolBar.CUT:
                spinner.setSelection(10);
                break;
            case NoteToolBar.INSERT_USER_TEXT:
                spinner.setSelection(11);
                break;
            case NoteToolBar.SAVE:
                spinner.setSelection(12);
                break;
            case NoteToolBar.CANCEL:
                spinner.setSelection(13);
                break;
            case NoteToolBar.MAIL:
                spinner.setSelection(14);
                break;
            case NoteToolBar.SDCARD:
                spinner.setSelection(15);
                break;
            case NoteToolBar.NONE:
                spinner.setSelection(16);
                break;
            // SELECT_START has no case in this switch, so a slot storing it also ends up here.
            default:
                spinner.setSelection(16); // 値が変な場合は、ツールバー無しを選択しておく
                break;
            }
        }
    }

    /**
     * Only ever checks the box; when the stored flag is not Enable.TRUE, the checkbox keeps
     * whatever state the layout gave it.
     */
    private void setupCheckDispNoteToolbar()
    {
        // [ノートツールバー] チェックボックス表示初期化
        if (_appSetting.getDispNoteToolbar() == Enable.TRUE)
        {
            _checkDispNoteToolbar.setChecked(true);
        }
    }

    /**
     * Reads all eighteen spinners and passes one value per slot to the matching AppSetting setter,
     * then saves the checkbox flag. It must run only after onCreate has bound the views. In the
     * older branch the raw position is stored, so the first entry saves as 0 and the last entry,
     * none, saves as 17.
     */
    private void saveSetting()
    {
        // ---------------------------------------------------------------------
        // ツールバーの選択値を見て、ツールバーを保存
        // ---------------------------------------------------------------------
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Android 4.0未満 = 18項目表示
            _appSetting.setNoteToolBar01(_spinnerToolbar_01.getSelectedItemPosition());
            // As with slot 1 just above, setupSpinnerToolbar relies on each of these raw positions
            // matching the NoteToolBar constant it maps to that same index.
            _appSetting.setNoteToolBar02(_spinnerToolbar_02.getSelectedItemPosition());
            _appSetting.setNoteToolBar03(_spinnerToolbar_03.getSelectedItemPosition());
            _appSetting.setNoteToolBar04(_spinnerToolbar_04.getSelectedItemPosition());
            _appSetting.setNoteToolBar05(_spinnerToolbar_05.getSelectedItemPosition());
            _appSetting.setNoteToolBar06(_spinnerToolbar_06.getSelectedItemPosition());
            _appSetting.setNoteToolBar07(_spinnerToolbar_07.getSelectedItemPosition());
            _appSetting.setNoteToolBar08(_spinnerToolbar_08.getSelectedItemPosition());
            _appSetting.setNoteToolBar09(_spinnerToolbar_09.getSelectedItemPosition());
            _appSetting.setNoteToolBar10(_spinnerToolbar_10.getSelectedItemPosition());
            _appSetting.setNoteToolBar11(_spinnerToolbar_11.getSelectedItemPosition());
            _appSetting.setNoteToolBar12(_spinnerToolbar_12.getSelectedItemPosition());
            _appSetting.setNoteToolBar13(_spinnerToolbar_13.getSelectedItemPosition());
            _appSetting.setNoteToolBar14(_spinnerToolbar_14.getSelectedItemPosition());
            _appSetting.setNoteToolBar15(_spinnerToolbar_15.getSelectedItemPosition());
            _appSetting.setNoteToolBar16(_spinnerToolbar_16.getSelectedItemPosition());
            _appSetting.setNoteToolBar17(_spinnerToolbar_17.getSelectedItemPosition());
            _appSetting.setNoteToolBar18(_spinnerToolbar_18.getSelectedItemPosition());
        }
        else
        {
            // Android 4.0以降 = 17項目表示
            _appSetting.setNoteToolBar01(getNoteToolbarItem(_spinnerToolbar_01.getSelectedItemPosition()));
            // As with slot 1 just above, each position goes through getNoteToolbarItem, because in
            // the seventeen-entry list a position past select-all is not the stored value.
            _appSetting.setNoteToolBar02(getNoteToolbarItem(_spinnerToolbar_02.getSelectedItemPosition()));
            _appSetting.setNoteToolBar03(getNoteToolbarItem(_spinnerToolbar_03.getSelectedItemPosition()));
            _appSetting.setNoteToolBar04(getNoteToolbarItem(_spinnerToolbar_04.getSelectedItemPosition()));
            _appSetting.setNoteToolBar05(getNoteToolbarItem(_spinnerToolbar_05.getSelectedItemPosition()));
            _appSetting.setNoteToolBar06(getNoteToolbarItem(_spinnerToolbar_06.getSelectedItemPosition()));
            _appSetting.setNoteToolBar07(getNoteToolbarItem(_spinnerToolbar_07.getSelectedItemPosition()));
            _appSetting.setNoteToolBar08(getNoteToolbarItem(_spinnerToolbar_08.getSelectedItemPosition()));
            _appSetting.setNoteToolBar09(getNoteToolbarItem(_spinnerToolbar_09.getSelectedItemPosition()));
            _appSetting.setNoteToolBar10(getNoteToolbarItem(_spinnerToolbar_10.getSelectedItemPosition()));
            _appSetting.setNoteToolBar11(getNoteToolbarItem(_spinnerToolbar_11.getSelectedItemPosition()));
            _appSetting.setNoteToolBar12(getNoteToolbarItem(_spinnerToolbar_12.getSelectedItemPosition()));
            _appSetting.setNoteToolBar13(getNoteToolbarItem(_spinnerToolbar_13.getSelectedItemPosition()));
            _appSetting.setNoteToolBar14(getNoteToolbarItem(_spinnerToolbar_14.getSelectedItemPosition()));
            _appSetting.setNoteToolBar15(getNoteToolbarItem(_spinnerToolbar_15.getSelectedItemPosition()));
            _appSetting.setNoteToolBar16(getNoteToolbarItem(_spinnerToolbar_16.getSelectedItemPosition()));
            _appSetting.setNoteToolBar17(getNoteToolbarItem(_spinnerToolbar_17.getSelectedItemPosition()));
            _appSetting.setNoteToolBar18(getNoteToolbarItem(_spinnerToolbar_18.getSelectedItemPosition()));
        }

        // [ ノートツールバー] の表示/非表示を保存
        saveCheckDispNoteToolbar();
    }

    /**
     * Turns a position in the seventeen-entry list into the NoteToolBar value to store. Positions
     * 0 to 8 map to the same actions as in the older list, and positions 9 to 16 map to the
     * actions that sit one place further down there. For example, position 9 gives COPY and 16
     * gives NONE. This is the inverse of the switch in the newer branch of setupSpinnerToolbar.
     */
    private int getNoteToolbarItem(int spinnerToolbarPosition)
    {
        int noteToolBar;

        // ---------------------------------------------------------------------
        // ツールバーは17項目表示のため、保存する値は9以上プラス１した値とする
        // ---------------------------------------------------------------------
        switch (spinnerToolbarPosition)
        {
        case 0:
            noteToolBar = NoteToolBar.REDO;
            break;
        case 1:
            noteToolBar = NoteToolBar.UNDO;
            break;
        case 2:
            noteToolBar = NoteToolBar.FOCUS_TOP;
            break;
        case 3:
            noteToolBar = NoteToolBar.FOCUS_BOTTOM;
            break;
        case 4:
            noteToolBar = NoteToolBar.INSERT_DATE;
            break;
        case 5:
            noteToolBar = NoteToolBar.INSERT_TIME;
            break;
        case 6:
            noteToolBar = NoteToolBar.TEXT_COUNT;
            break;
        case 7:
            noteToolBar = NoteToolBar.PASTE;
            break;
        case 8:
            noteToolBar = NoteToolBar.SELECT_ALL;
            break;
        case 9:
            noteToolBar = NoteToolBar.COPY;
            break;
        case 10:
            noteToolBar = NoteToolBar.CUT;
            break;
        case 11:
            noteToolBar = NoteToolBar.INSERT_USER_TEXT;
            break;
        case 12:
            noteToolBar = NoteToolBar.SAVE;
            break;
        case 13:
            noteToolBar = NoteToolBar.CANCEL;
            break;
        case 14:
            noteToolBar = NoteToolBar.MAIL;
            break;
        case 15:
            noteToolBar = NoteToolBar.SDCARD;
            break;
        case 16:
            noteToolBar = NoteToolBar.NONE;
            break;
        // Any position outside 0 to 16 is stored as NONE, including the -1 that
        // getSelectedItemPosition returns when nothing is selected.
        default:
            noteToolBar = NoteToolBar.NONE;
            break;
        }

        return noteToolBar;
    }

    /**
     * Unlike setupCheckDispNoteToolbar, this writes the flag in both states, so an unchecked box
     * always overwrites a stored Enable.TRUE with Enable.FALSE.
     */
    private void saveCheckDispNoteToolbar()
    {
        // 「ノートツールバー」の表示選択状態取得
        if (_checkDispNoteToolbar.isChecked())
        {
            // ON を保存
            _appSetting.setDispNoteToolbar(Enable.TRUE);
        }
        else
        {
            // OFF を保存
            _appSetting.setDispNoteToolbar(Enable.FALSE);
        }
    }
}
