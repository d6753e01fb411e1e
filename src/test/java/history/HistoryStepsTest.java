/*
 * Robolectric tests of HistorySteps, an edit history with a current position. The first test adds
 * three steps and shows that undo stops at 0 and redo stops at the step count. It then adds a step
 * after an undo to show that the redo tail is dropped, and checks the changed steps and the base
 * step. The second test checks that findStep returns an empty record on a miss and that
 * hasMaskStep counts only mask steps after the base.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.history.HistorySteps.HistoryIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The editor's undo history: undo, redo, a new step dropping the redo tail, steps since the base. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStepsTest {

    /**
     * A record holding only an id, which is all these tests need.
     */
    private static HistoryRecord step(HistoryIds id) {
        HistoryRecord record = new HistoryRecord();
        record.setHistoryId(id);
        return record;
    }

    @Test
    public void undoRedoAndNewStepDropsTheRedoTail() {
        HistorySteps steps = new HistorySteps();
        HistoryRecord origin = step(HistoryIds.ORIGIN);
        HistoryRecord filter = step(HistoryIds.FILTERS);
        HistoryRecord crop = step(HistoryIds.CROP);
        steps.addStep(origin);
        steps.addStep(filter);
        steps.addStep(crop);

        steps.undo();
        // After the three adds, one undo leaves filter as the current step.
        assertSame(filter, steps.getCurrentStep());
        steps.undo();
        steps.undo();
        steps.undo();
        // Four undos from position 3 stop at 0 instead of going below it.
        assertEquals(0, steps.getCurrentPosition());
        steps.redo();
        steps.redo();
        assertSame(filter, steps.getCurrentStep());
        steps.redo();
        steps.redo();
        // Redo stops at 3, the number of steps, however many times it is called.
        assertEquals(3, steps.getCurrentPosition());

        steps.undo();
        HistoryRecord tune = step(HistoryIds.TUNE);
        steps.addStep(tune);
        // The undo left crop on the redo tail; adding tune replaces it, so the count stays at 3:
        // origin, filter, tune.
        assertEquals(3, steps.getStepCount());
        steps.redo();
        assertSame(tune, steps.getCurrentStep());
        // The changed steps leave out the origin step, which findBaseStep returns.
        assertEquals(Arrays.asList(filter, tune), steps.getChangedSteps());
        assertSame(origin, steps.findBaseStep());
    }

    @Test
    public void missesGiveAnEmptyRecordAndMaskStepsCountOnlyAfterTheBase() {
        HistorySteps steps = new HistorySteps();
        // A miss returns a record with no id, not null.
        assertNull(steps.findStep(HistoryIds.FILTERS).getHistoryId());
        steps.addStep(step(HistoryIds.MOSAIC));
        steps.addStep(step(HistoryIds.CUTOUT));
        steps.addStep(step(HistoryIds.FILTERS));
        // The mosaic step added first is not counted; a mosaic step added after the later steps
        // is.
        assertEquals(false, steps.hasMaskStep(steps.getHistoryList()));
        steps.addStep(step(HistoryIds.MOSAIC));
        assertEquals(true, steps.hasMaskStep(steps.getHistoryList()));
    }
}
