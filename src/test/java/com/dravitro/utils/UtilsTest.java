/*
 * Robolectric tests of three utilities: merging event filters, formatting a currency amount that
 * has no fraction digits, and the persistent task scheduler. The scheduler test checks that a new
 * command runs while a stored task whose class cannot be loaded does not stop it.
 */
package com.dravitro.utils;

import android.os.Looper;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventFilter;
import com.dravitro.utils.tasks.Command;
import com.dravitro.utils.tasks.PersistentTask;
import com.dravitro.utils.tasks.PersistentTaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /** A command declared inside another class. */
    public static class Counted implements Command {
        /**
         * Static, so the count survives between runs; it is reset to zero before the scheduler
         * test.
         */
        static int runs;

        @Override
        public void execute(DataBundle bundle) {
            runs++;
        }
    }

    @Test
    public void mergingFiltersLeavesEachOneAsItWas() {
        EventFilter shared = new EventFilter("a");
        // After the merge, shared must still return null for event b, so merge does not add b's
        // filter into shared.
        EventFilter.merge(shared, new EventFilter("b"));
        assertNull(shared.filter(new Event("b")));
    }

    @Test
    public void anAmountWithoutFractionDigitsKeepsAllItsDigits() {
        CurrencyUtils.FormattedAmount yen = CurrencyUtils.formatAmount(new BigDecimal("1234"), Currency.getInstance("JPY"));
        // Yen has no fraction digits, so 1234 stays whole and only gains a grouping comma.
        assertEquals("1,234", yen.getAmount());
    }

    @Test
    public void aDueTaskRunsANestedCommandAndDropsOneThatCannotLoad() {
        List<PersistentTask> stored = new ArrayList<>();
        // It names a class that does not exist, so its command cannot be loaded; its end timestamp
        // is 0.
        PersistentTask lost = new PersistentTask();
        lost.setCommandClass("com.dravitro.utils.NoSuchCommand");
        lost.setEndTimestamp(0L);
        lost.setAlias("lost");
        lost.setId(1L);
        stored.add(lost);
        PersistentTaskScheduler scheduler = new PersistentTaskScheduler(new PersistentTaskScheduler.TaskStore() {
            // Returns a copy, so inserts cannot change a list the scheduler is reading. Deletes
            // report one row without removing anything, and an insert's id is the new list size.
            public List<PersistentTask> getPersistentTasks() { return new ArrayList<>(stored); }
            public int deletePersistentTask(long taskId) { return 1; }
            public int deletePersistentTask(String alias) { return 1; }
            public long insertPersistentTask(PersistentTask task) { stored.add(task); return stored.size(); }
        });
        Counted.runs = 0;
        scheduler.addPersistentTask(Counted.class, "counted", null, Calendar.SECOND, -1);
        // Advancing the main looper by two seconds lets the scheduled Counted command run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, Counted.runs);
    }
}
