/*
 * Robolectric tests that drive the gallery's dialogs through their views as a user would. A shared
 * SwipeListener records each callback as a string in heard, so the confirm test can check the
 * exact order of reports from three dialogs. The input test checks when confirm is enabled and
 * what reaches the callback. The progress test checks the shown texts, the bar's values and that
 * back leaves the dialog open.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.gallery.listener.InputCallback;
import app.gallery.listener.SwipeListener;
import app.resource3.ViewIds;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery's confirm, delete, input and progress dialogs, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  /**
   * JUnit makes a new instance per test, so each test gets its own set-up activity and an empty
   * heard list.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> heard = new ArrayList<>();
  /**
   * Records onSwipeEnd as end and onSwipeChanged as changed plus the flag, in call order.
   */
  private final SwipeListener listener = new SwipeListener() {
    @Override public void onSwipeEnd() { heard.add("end"); }
    @Override public void onSwipeChanged(boolean checked) { heard.add("changed " + checked); }
  };

  @Test
  public void confirmAndDeleteDialogsReportTheChoice() {
    ControlDialog control = new ControlDialog(activity, 0);
    control.setListener(listener);
    control.show();
    control.findViewById(ViewIds.confirm).performClick();
    // Confirm on the control dialog closes it, and per the expected list it reports end.
    assertFalse(control.isShowing());

    DeleteConfirmDialog trash = new DeleteConfirmDialog(true, activity, 0);
    trash.setListener(listener);
    trash.show();
    // With true, the dialog shows its check box, which is clicked once before confirming; the
    // second expected entry, changed false, follows this dialog.
    CheckBox box = trash.findViewById(ViewIds.delete_check);
    assertEquals(View.VISIBLE, box.getVisibility());
    box.performClick();
    trash.findViewById(ViewIds.confirm).performClick();

    DeleteConfirmDialog delete = new DeleteConfirmDialog(false, activity, 0);
    delete.setListener(listener);
    delete.show();
    // With false, the box is hidden, and confirming gives the third entry, changed true.
    assertEquals(View.GONE, delete.findViewById(ViewIds.delete_check).getVisibility());
    delete.findViewById(ViewIds.confirm).performClick();

    assertEquals(List.of("end", "changed false", "changed true"), heard);
  }

  @Test
  public void inputDialogTakesOnlyEditedValidText() {
    List<String> confirmed = new ArrayList<>();
    InputDialog input = new InputDialog(activity, 0);
    input.setCallback(new InputCallback() {
      @Override public boolean isValid(String text) { return !text.contains("/"); }
      @Override public void onInputConfirmed(String text) { confirmed.add(text); }
    });
    input.show();
    input.setInputText("Album");
    View confirm = input.findViewById(ViewIds.dialog_input_confirm);
    // Text set through setInputText leaves confirm disabled; only an edit in the field enables it.
    assertFalse(confirm.isEnabled());
    EditText edit = input.findViewById(ViewIds.dialog_input_edit);
    edit.setText("a/b");
    // a/b fails isValid, so the click closes the dialog without passing the text on, as the final
    // list holds only Trip.
    confirm.performClick();
    assertFalse(input.isShowing());
    input.show();
    // Reopened and edited to valid text, the dialog enables confirm and delivers Trip.
    edit.setText("Trip");
    assertTrue(confirm.isEnabled());
    confirm.performClick();
    assertEquals(List.of("Trip"), confirmed);
  }

  @Test
  public void progressDialogShowsItsMessageAndCount() {
    ProgressDialog progress = new ProgressDialog(activity, 0);
    progress.setMessage(app.resource3.StringIds.disk_io_error);
    progress.setMax(4);
    progress.setProgress(3);
    progress.setProgressText("3/4");
    progress.show();
    // The message id is resolved to its string in the title view, and setProgressText fills the
    // count view exactly as given.
    assertEquals(activity.getString(app.resource3.StringIds.disk_io_error),
        ((TextView) progress.findViewById(ViewIds.cgallery_album_dialog_title)).getText().toString());
    assertEquals("3/4",
        ((TextView) progress.findViewById(ViewIds.cgallery_deleting_count)).getText().toString());
    ProgressBar bar = progress.findViewById(ViewIds.progress);
    assertEquals(4, bar.getMax());
    assertEquals(3, bar.getProgress());
    // Neither back nor a tap outside closes it; its caller dismisses it.
    progress.onBackPressed();
    assertTrue(progress.isShowing());
  }
}
