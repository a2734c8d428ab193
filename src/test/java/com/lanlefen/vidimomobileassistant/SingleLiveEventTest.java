/*
 * Checks that a SingleLiveEvent delivers a value to the observer present when it is set, but does
 * not hand that value to an observer added later on a new lifecycle owner. Later values still
 * reach the new observer, and getValue keeps returning the latest one.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lanlefen.vidimomobileassistant.ui.base.SingleLiveEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One-shot events (record state, AF lock, low power, ...): a view made again does not replay the last one. */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {
    /**
     * A minimal LifecycleOwner whose registry the test moves by hand; setting it to DESTROYED ends
     * the first screen.
     */
    static class Screen implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Screen() {
            // RESUMED from construction, so LiveData treats an observer on this owner as active
            // and delivers at once.
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void eachEventReachesTheScreenOnce() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> recreated = new ArrayList<>();
        Screen screen = new Screen();
        event.observe(screen, first::add);
        event.setValue("recording");
        // Destroying the owner makes LiveData drop its observer, so first keeps only "recording"
        // even after "stopped" is set.
        screen.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        // This observer attaches after "recording" was set; a plain LiveData would deliver it on
        // attach, which the next assertions rule out.
        event.observe(new Screen(), recreated::add);
        assertEquals(List.of("recording"), first);
        assertEquals(List.of(), recreated);
        event.setValue("stopped");
        assertEquals(List.of("stopped"), recreated);
        // The value stays readable after it was delivered.
        assertEquals("stopped", event.getValue());
    }
}
