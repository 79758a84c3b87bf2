/*
 * Keeps a list of delayed commands mirrored in a TaskStore and runs each one once its end time has
 * passed. The constructor loads the stored tasks and starts a check on the main looper that
 * repeats every checkInterval milliseconds. On each check, a due task has its command created from
 * the stored class name, executed with the task's bundle, and then removed from both the list and
 * the store. addPersistentTask sets the end time relative to now and writes to the store before
 * the list, while deletePersistentTask removes by alias from both.
 */
package com.dravitro.utils.tasks;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.data.DataBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PersistentTaskScheduler {

    /**
     * Backing storage; the id returned by insertPersistentTask is written back onto the task so
     * the checker can later delete it by id.
     */
    public interface TaskStore {
        List<PersistentTask> getPersistentTasks();
        int deletePersistentTask(long taskId);
        int deletePersistentTask(String alias);
        long insertPersistentTask(PersistentTask persistentTask);
    }

    private List<PersistentTask> persistentTasks;
    private TaskStore taskStore;
    /**
     * Milliseconds between checks; it is read again on every repost, so a new value takes effect
     * after the check already queued.
     */
    private Integer checkInterval;

    public PersistentTaskScheduler(TaskStore taskStore) {
        persistentTasks = Collections.synchronizedList(new ArrayList<PersistentTask>());
        this.taskStore = taskStore;
        checkInterval = 1000;
        // The first check runs one second after construction, because checkInterval is still 1000
        // when the runnable is first posted.
        persistentTasks.addAll(taskStore.getPersistentTasks());
        final Handler handler = new Handler(Looper.getMainLooper());
        // Periodically runs and removes every task whose end time has passed
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The synchronized wrapper does not guard iteration, so the loop holds the list's
                // own lock; concurrent adds wait on the same monitor.
                synchronized (persistentTasks) {
                    Iterator<PersistentTask> iterator = persistentTasks.iterator();
                    while (iterator.hasNext()) {
                        PersistentTask task = iterator.next();
                        Long endTimestamp = task.getEndTimestamp();
                        // The comparison is strict, so a task whose end time equals the current
                        // millisecond waits for the next check; commands execute on the main
                        // thread.
                        if (System.currentTimeMillis() > endTimestamp) {
                            // The command class is looked up by its stored name each time a task
                            // is due; one that cannot be loaded is dropped with its task.
                            Command command = getCommandFromName(task.getCommandClass());
                            if (command != null) {
                                command.execute(task.getDataBundle());
                            }
                            iterator.remove();
                            taskStore.deletePersistentTask(task.getId());
                        }
                    }
                }
                // The runnable reposts itself outside the lock, so checking continues for as long
                // as the looper runs.
                handler.postDelayed(this, checkInterval);
            }
        }, checkInterval);
    }

    /**
     * field and amount go straight to Calendar.add; for example, Calendar.MINUTE and 5 give an end
     * time five minutes from now. Only the class name is kept, so it must be instantiable later
     * through a public no-argument constructor.
     */
    public void addPersistentTask(Class<? extends Command> commandClass, String alias, DataBundle bundle, int field, int amount) {
        PersistentTask task = new PersistentTask();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(field, amount);

        task.setCommandClass(commandClass.getName());
        task.setEndTimestamp(calendar.getTimeInMillis());
        task.setAlias(alias);
        if (bundle != null) {
            task.setData(DataBundle.toJSONObject(bundle).toString());
        }
        // The task is inserted into the store first, so it already carries its id by the time the
        // checker can see it in the list.
        long id = taskStore.insertPersistentTask(task);
        task.setId(id);
        persistentTasks.add(task);
    }

    /**
     * Removes every in-memory task whose alias equals the argument, then deletes by alias in the
     * store outside the lock.
     */
    public void deletePersistentTask(String alias) {
        synchronized (persistentTasks) {
            Iterator<PersistentTask> iterator = persistentTasks.iterator();
            while (iterator.hasNext()) {
                PersistentTask task = iterator.next();
                if (task.getAlias().equals(alias)) {
                    iterator.remove();
                }
            }
        }
        taskStore.deletePersistentTask(alias);
    }

    public void setCheckInterval(Integer checkInterval) {
        this.checkInterval = checkInterval;
    }

    /**
     * Creates a fresh instance on each call and returns null after printing the stack trace if
     * loading, construction or the cast to Command fails.
     */
    private Command getCommandFromName(String commandClass) {
        Command command = null;
        try {
            command = (Command) Class.forName(commandClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }
}
