/*
 * EditText that draws a horizontal rule under each line and fills the remaining height with
 * further rules. Its background, text and rule colours come from a fixed table indexed by the note
 * colour value. setNoteColor sets all three colours and invalidates the view, so onDraw repaints
 * with the new rule colour.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteColor;

/**
 * 各行の下に罫線を引くEditText。setNoteColorでノートの配色パターンを切り替える。
 */
public class LinedEditText extends EditText {
	// 配色パターン: {背景色, 文字色, 罫線色}。罫線色が背景色と同じなら罫線なし
	private static final int[][] PATTERNS = {
		{ Color.WHITE,                  Color.BLACK,                  Color.LTGRAY },
		{ Color.rgb(255, 248, 220),     Color.rgb(60, 40, 20),        Color.rgb(190, 150, 110) },
		{ Color.rgb(30, 60, 130),       Color.WHITE,                  Color.rgb(200, 210, 240) },
		{ Color.rgb(20, 50, 30),        Color.WHITE,                  Color.rgb(90, 180, 90) },
		{ Color.rgb(255, 228, 235),     Color.rgb(90, 20, 40),        Color.rgb(220, 80, 110) },
		{ Color.rgb(220, 240, 210),     Color.rgb(20, 60, 20),        Color.rgb(60, 100, 60) },
		{ Color.WHITE,                  Color.BLACK,                  Color.WHITE },
	};

	private final Paint _linePaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		_linePaint.setStyle(Paint.Style.STROKE);
		setNoteColor(NoteColor.PATTERN_01);
	}

	/**
	 * NoteColor.PATTERN_01～07 の配色を適用する。範囲外は PATTERN_01。
	 */
	public void setNoteColor(int noteColor) {
		// Any index outside the seven rows, such as -1 or 7, falls back to the row at index
		// NoteColor.PATTERN_01.
		int[] pattern = (noteColor >= 0 && noteColor < PATTERNS.length) ? PATTERNS[noteColor] : PATTERNS[NoteColor.PATTERN_01];
		setBackgroundColor(pattern[0]);
		setTextColor(pattern[1]);
		_linePaint.setColor(pattern[2]);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// Draws at least as many rules as fit in the view height, so a short or empty note still
		// looks ruled; the inner max avoids dividing by zero. Example: height 400, line height 40
		// and 3 text lines give 10 rules.
		int lines = Math.max(getLineCount(), getHeight() / Math.max(lineHeight, 1));
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int baseline = getPaddingTop() + lineHeight;
		for (int i = 0; i < lines; i++) {
			// Each rule sits one pixel below a line's bottom, and all rules are drawn before
			// super.onDraw, so the text paints over them.
			canvas.drawLine(left, baseline + 1, right, baseline + 1, _linePaint);
			baseline += lineHeight;
		}
		super.onDraw(canvas);
	}
}
