/*
 * Loads ad data through HTTP tasks and reports the outcome to a weakly held listener. load()
 * starts a first request built by AdFactory. loadListener takes each finished task's AdData and,
 * while any section still has a next slot, removes that slot, marks it requested and sends a
 * follow-up request for it. Failed tasks are rerun until their attempt count reaches 3.
 * initialize() must run before load(), since requests use the stored settings and context.
 */
package ru.pelraro.android.mytarget.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.NetTask;
import ru.pelraro.android.mytarget.core.async.NetTask.TaskListener;
import ru.pelraro.android.mytarget.core.async.TaskExecutor;
import ru.pelraro.android.mytarget.core.async.http.HttpTask;
import ru.pelraro.android.mytarget.core.factories.AdFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.Slot;
import ru.pelraro.android.mytarget.core.models.sections.Section;

public final class AdAdapter
{
  /**
   * Held weakly so the adapter does not keep the listener alive; when this is null or the listener
   * has been collected, results are dropped silently.
   */
  private WeakReference<AdListener>	listenerRef;
  private Context				appContext;
  private AdSettings			settings;
  private AdData				adData;
  /**
   * The task in flight, or null when idle. load() starts nothing while it is set, and completions
   * from other tasks are ignored.
   */
  private HttpTask				request;

  private TaskListener loadListener = new TaskListener()
  {
    @Override
    public final void onTaskCompleted(NetTask task)
    {
      if (task == request)
      {
        // adData and the error text are taken before the success check, so a task that finally
        // fails still leaves whatever data it returned.
        adData = request.getAdData();
        String errMessage = request.getError();
        request = null;
        if (task.isSuccess())
        {
          task.setListener(null);
          if (listenerRef != null)
          {
            AdAdapter.AdListener listener = listenerRef.get();
            if (listener != null)
            {
              Slot s = null;
              if (adData != null)
              {
                for (Section section : adData.getSections()) {
                  if ((s = section.getNextSlot()) != null) {
                    break;
                  }
                }
              }
              if (s != null)
              {
                // request the next pending slot before reporting the result
                Iterator<Section> sec = adData.getSections().iterator();
                // The loop body is empty. The condition stops at the first section whose
                // removeSlot succeeds, so the slot is taken out of that section only.
                while ((sec.hasNext()) && (!sec.next().removeSlot(s))) {}
                s.markRequested();
                request = AdFactory.createRequest(settings, true, adData, s);
                request.setListener(loadListener);
                TaskExecutor.execute(request, appContext);
              }
              else
              {
                if (adData != null)
                {
                  listener.onNoAd();
                }
                else {
                  listener.onError(errMessage);
                }
              }
            }
          }
        }
        else
        {
          // retry the failed request up to three attempts
          if (task.getAttemptCount() < 3)
          {
            // Reassigning request lets the retried task pass the task == request check when it
            // completes again.
            request = (HttpTask)task;
            TaskExecutor.execute(task, appContext);
          }
          else
          {
            task.setListener(null);
            if (listenerRef != null)
            {
              AdAdapter.AdListener listener = listenerRef.get();
              if (listener != null)
              {
                Slot s = null;
                if (adData != null) {
                  for (Section section : adData.getSections()) {
                    if ((s = section.getNextSlot()) != null) {
                      break;
                    }
                  }
                }
                if (s != null)
                {
                  Iterator<Section> sec = adData.getSections().iterator();
                  while ((sec.hasNext()) && (!sec.next().removeSlot(s))) {}
                  s.markRequested();
                  request = AdFactory.createRequest(settings, true, adData, s);
                  request.setListener(loadListener);
                  TaskExecutor.execute(request, appContext);
                }
                else
                {
                  if (adData != null)
                  {
                    listener.onNoAd();
                  }
                  else {
                    listener.onError(errMessage);
                  }
                }
              }
            }
          }
        }
      }
    }
  };

  public final AdData getAdData()
  {
    return this.adData;
  }

  public final void setListener(AdListener listener)
  {
    this.listenerRef = null;
    if (listener != null) {
      this.listenerRef = new WeakReference<>(listener);
    }
  }

  public AdAdapter()
  {
    Tracer.i("AdAdapter created. Version: 4.1.2");
  }

  public final void initialize(Context ctx, AdSettings adSettings)
  {
    Tracer.d("adapter initialize...");
    this.appContext = ctx.getApplicationContext();
    this.settings = adSettings;
    Tracer.d("adapter initialized");
  }

  public final void load(boolean isURLEnough)
  {
    // A new request is needed when the caller asks for one or the cached data is missing or stale.
    // Otherwise the fresh cached data is answered with onNoAd at once.
    if ((isURLEnough) || (this.adData == null) || (this.adData.needsRefresh()))
    {
      this.adData = null;
      // adData is cleared even when a request is already running; in that case the running
      // request's result is what the listener gets.
      if (this.request == null)
      {
        this.request = AdFactory.createRequest(this.settings, isURLEnough, null, null);
        this.request.setListener(this.loadListener);
        TaskExecutor.execute(this.request, this.appContext);
      }
    }
    else if (this.listenerRef != null)
    {
      AdAdapter.AdListener listener = listenerRef.get();
      if (listener != null) {
        listener.onNoAd();
      }
    }
  }

  /**
   * onNoAd covers two cases: loading finished with data and no slot left, and cached data is still
   * fresh. onError gets the request's error text when no data came back.
   */
  public static abstract interface AdListener
  {
    public abstract void onNoAd();
    public abstract void onError(String message);
  }
}
