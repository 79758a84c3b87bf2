/*
 * Schedules bounded, delayed retries of Command classes, each registered with a DelaySequence.
 * Per-task attempt counters live in private SharedPreferences under an alias made of the class
 * canonical name plus the task id, and the same alias names the scheduled persistent task. init
 * must run before the counter methods, which otherwise return false or do nothing; registerRetry
 * works at any time.
 */
package com.dravitro.utils.managers.retry;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DelaySequence;
import com.dravitro.utils.tasks.Command;
import com.dravitro.utils.tasks.PersistentTaskScheduler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RetryManager
{
	private boolean initialized = false;
	private SharedPreferences retryCounters;
	private PersistentTaskScheduler persistentTaskScheduler;
	private Map<Class<? extends Command>, DelaySequence> sequenceMapping;
	
	public RetryManager(PersistentTaskScheduler persistentTaskScheduler)
	{
		this.persistentTaskScheduler = persistentTaskScheduler;
		this.sequenceMapping = new HashMap<>();
	}
	
	public void init(Context context, String sharedPreferencesNamePrefix)
	{
		// Repeat calls are ignored, so the first prefix given is kept.
		if (!initialized)
		{
			this.retryCounters = context.getSharedPreferences(sharedPreferencesNamePrefix + "RetryCounters", Context.MODE_PRIVATE);
			initialized = true;
		}
	}

	public void registerRetry(Class<? extends Command> commandClass, DelaySequence sequence)
	{
		sequenceMapping.put(commandClass, sequence);
	}
	
	public void resetRetryCounter(Class<? extends Command> commandClass, String taskId)
	{
		if (!initialized)
		{
			return;
		}

		String alias = toAlias(commandClass, taskId);
		// The task and the counter share the alias, so a reset clears both together.
		persistentTaskScheduler.deletePersistentTask(alias);
		retryCounters.edit().remove(alias).commit();
	}
	
	public boolean hasNextRetry(Class<? extends Command> commandClass, String taskId)
	{
		DelaySequence delaySequence = sequenceMapping.get(commandClass);
		if (delaySequence == null)
		{
			return false;
		}
		
		if (!initialized)
		{
			return false;
		}

		String alias = toAlias(commandClass, taskId);
		// A missing counter reads as 0, meaning no retry has been scheduled yet.
		int currentRetryNumber = retryCounters.getInt(alias, 0);
		return delaySequence.hasNextDelay(currentRetryNumber);
	}

	public boolean addNextRetry(Class<? extends Command> commandClass, String taskId, DataBundle dataBundle)
	{
		DelaySequence delaySequence = sequenceMapping.get(commandClass);
		if (delaySequence == null)
		{
			return false;
		}
		
		if (!initialized)
		{
			return false;
		}

		String alias = toAlias(commandClass, taskId);
		int currentRetryNumber = retryCounters.getInt(alias, 0);
		
		if (delaySequence.hasNextDelay(currentRetryNumber))
		{
			// The delay is given in seconds through Calendar.SECOND, and the alias doubles as the
			// task id so resetRetryCounter can find it.
			persistentTaskScheduler.addPersistentTask(commandClass, alias, dataBundle, Calendar.SECOND, delaySequence.getNextDelay(currentRetryNumber));
			// commit writes synchronously; for example, a counter of 2 is stored as 3 before
			// returning true.
			retryCounters.edit().putInt(alias, currentRetryNumber + 1).commit();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks if retry execution was triggered by previous call of commandClass.
	 * 
	 * @param commandClass Class to check.
	 * @return True if retry was triggered from commandClass.
	 */	
	public static boolean isRetryCallFrom(Class<? extends Command> commandClass)
	{
		String name = commandClass.getName();
		// Every frame is scanned, so any frame of that class, not just the direct caller, yields
		// true.
		for (StackTraceElement e : Thread.currentThread().getStackTrace())
		{
			if (e.getClassName().equals(name))
			{
				return true;
			}
		}
		
		return false;
	}
	
	private static String toAlias(Class<? extends Command> commandClass, String taskId)
	{
		// Example: class a.b.Foo with task id 7 gives the alias a.b.Foo#7.
		return commandClass.getCanonicalName() + "#" + taskId;
	}
}
