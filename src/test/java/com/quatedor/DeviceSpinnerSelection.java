package com.quatedor;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host setting, named in robolectric.properties: a spinner's selection reaches its listener once,
 * at layout, as on a device. Robolectric's own shadow also calls the listener at once, so the
 * screens would see every selection twice.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerSelection extends ShadowAbsSpinner {

    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // Runs AbsSpinner's own setSelection and skips the shadow's immediate listener call. The
        // listener then fires from layout only.
        reflector(SpinnerReflector.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        /**
         * Direct reaches the real method beneath this shadow, not the shadow again.
         */
        @Direct
        void setSelection(int position);
    }
}
