/*
 * Runs a list of TimedStep objects in turn: each step is performed, a java.util.Timer waits its
 * delay, and the timer thread posts back to the Android main looper, where the next step is taken
 * from the shared iterator. start must run first to create that iterator; once stop runs, no
 * further step is performed, even after a new start.
 */
package com.jalsario.brain.puzzles.game.difficulty;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StepSequencer {
    private Timer timer = new Timer();
    private NextStepRunnable nextRunnable = new NextStepRunnable();
    private TimedStep current;
    private boolean stopped;
    private List<TimedStep> steps;
    private final Handler handler;
    private Iterator<TimedStep> iterator;

    public StepSequencer(List<TimedStep> steps) {
        this.steps = steps;
        handler = new Handler(Looper.getMainLooper());
    }

    private void scheduleNext() {
        // Covers a runnable already posted when stop ran, so no step runs after stop.
        if (!stopped) {
            this.current = this.iterator.next();
            this.current.perform();

            timer.schedule(new StepTask(), this.current.getDelay());
        }
    }

    public void stop() {
        stopped = true;
        current = null;
        // A cancelled Timer rejects new tasks, so schedule throws IllegalStateException after
        // this.
        timer.cancel();
    }

    public void schedule(TimerTask task, long time) {
        timer.schedule(task, time);
    }

    public void start() {
        timer.purge();

        // A fresh iterator per start restarts the list; an empty list performs nothing.
        this.iterator = steps.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        scheduleNext();
    }

    private class StepTask extends TimerTask {
        @Override
        public void run() {
            handler.post(nextRunnable);
        }
    }

    private class NextStepRunnable implements Runnable {
        @Override
        public void run() {
            if (iterator.hasNext()) {
                scheduleNext();
            }
        }
    }
}
