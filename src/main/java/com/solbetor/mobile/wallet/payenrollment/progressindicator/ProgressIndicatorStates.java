package com.solbetor.mobile.wallet.payenrollment.progressindicator;

import android.animation.Animator;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.wallet.payenrollment.EnrollmentState;
import com.solbetor.mobile.wallet.payenrollment.progressindicator.PayEnrollmentProgressIndicator.StepState;

/**
 * Base for one enrollment step's display state. It tracks whether the step is completed and the
 * StepState last pushed to the host.
 */
abstract class ProgressIndicatorStates {

    boolean completed;
    ProgressIndicatorHost indicator;
    boolean shown;
    boolean hidden;
    private StepState currentState;

    ProgressIndicatorStates(ProgressIndicatorHost indicator) {
        this.indicator = indicator;
    }

    /**
     * Any EnrollmentState other than the three listed throws IllegalArgumentException. Keep this
     * mapping in step with stateOf.
     */
    static ProgressIndicatorStates create(EnrollmentState state, ProgressIndicatorHost indicator) {
        if (state.equals(EnrollmentState.ABOUT_YOU_STATE)) {
            return new AboutYouState(indicator);
        } else if (state.equals(EnrollmentState.LINK_BANK_STATE)) {
            return new LinkBankState(indicator);
        } else if (state.equals(EnrollmentState.SHIP_IT_STATE)) {
            return new ShipItState(indicator);
        } else {
            throw new IllegalArgumentException("Unsupported state");
        }
    }

    /**
     * Inverse of create. A new step subclass must be added to both methods.
     */
    static EnrollmentState stateOf(ProgressIndicatorStates state) {
        if (state instanceof AboutYouState) {
            return EnrollmentState.ABOUT_YOU_STATE;
        } else if (state instanceof LinkBankState) {
            return EnrollmentState.LINK_BANK_STATE;
        } else if (state instanceof ShipItState) {
            return EnrollmentState.SHIP_IT_STATE;
        } else {
            throw new IllegalArgumentException("Unsupported state");
        }
    }

    /**
     * Restores previous state held by the {@link ProgressIndicatorStateHolder}.
     * @param holder Holder containing the previous state.
     */
    protected void restoreFrom(ProgressIndicatorStateHolder holder) {
        completed = holder.getCompleted();
        // valueOf throws IllegalArgumentException if the saved name matches no StepState. The
        // holder must therefore carry a name written by saveState.
        setCurrentState(StepState.valueOf(holder.getState()));
    }

    /**
     * If the step is already completed, this will set the completed state and change
     * it in the view. Otherwise, it will show as disabled.
     */
    void refreshCompletion() {
        if (completed) {
            setCurrentState(StepState.STATE_COMPLETED);
            indicator.updateStep(getEnrollmentState(), StepState.STATE_COMPLETED, false);
        } else {
            setCurrentState(StepState.DISABLED_STATE);
            indicator.updateStep(getEnrollmentState(), StepState.DISABLED_STATE, false);
        }
    }

    protected abstract EnrollmentState getEnrollmentState();

    /**
     * Saves the state of a step into a {@link ProgressIndicatorStateHolder}.
     * @return a State Holder containing the current state details.
     */
    ProgressIndicatorStateHolder saveState() {
        // The state is stored by enum name so that restoreFrom can parse it back with valueOf.
        // flagged is always saved as false here.
        return new ProgressIndicatorStateHolder(completed, getCurrentState().toString(), false, shown, hidden);
    }

    StepState getCurrentState() {
        // Until a state is set, the step reads as disabled, so saveState never stores a null name.
        return currentState == null ? StepState.DISABLED_STATE : currentState;
    }

    /**
     * Sets the current step state.
     * @param stepState State to set.
     */
    void setCurrentState(StepState stepState) {
        this.currentState = stepState;
    }

    /**
     * Animate to show a step.
     * @param animate Whether to animate.
     * @return The animation to play.
     */
    Animator animateShow(boolean animate) {
        setShown(animate);
        return indicator.showStep(animate);
    }

    /**
     * Animate to hide a step.
     * @param animate Whether to animate.
     * @return The animation to play.
     */
    Animator animateHide(boolean animate) {
        setHidden(animate);
        return indicator.hideStep(animate);
    }

    /**
     * Sets the current step state, animating the change if the step is not completed.
     */
    Animator animateCurrent() {
        // A completed step becomes current without animation. Only an incomplete step animates
        // into the current state.
        if (completed) {
            setCurrentState(StepState.CURRENT_STATE_IS_COMPLETED);
            return indicator.updateStep(getEnrollmentState(), StepState.CURRENT_STATE_IS_COMPLETED, false);
        } else {
            setCurrentState(StepState.CURRENT_STATE_NOT_COMPLETED);
            return indicator.updateStep(getEnrollmentState(), StepState.CURRENT_STATE_NOT_COMPLETED, true);
        }
    }

    /**
     * Updates the given step on the indicator without animating.
     */
    void notifyIndicator(EnrollmentState state, StepState stepState) {
        indicator.updateStep(state, stepState, false);
    }

    /**
     * Animates the change of a step state.
     */
    public Animator animateState() {
        // If the step is completed but not shown as the current completed step, animate it
        // to the completed state.
        if (completed && !getCurrentState().equals(StepState.CURRENT_STATE_IS_COMPLETED)) {
            setCurrentState(StepState.STATE_COMPLETED);
            return indicator.updateStep(getEnrollmentState(), StepState.STATE_COMPLETED, true);
        } else if (completed && getCurrentState().equals(StepState.CURRENT_STATE_IS_COMPLETED)) {
            // Leaving the current completed step snaps it to plain completed without animating.
            setCurrentState(StepState.STATE_COMPLETED);
            return indicator.updateStep(getEnrollmentState(), StepState.STATE_COMPLETED, false);
        } else if (!completed) {
            // An incomplete step drops to disabled without animation, even if it was current.
            setCurrentState(StepState.DISABLED_STATE);
            return indicator.updateStep(getEnrollmentState(), StepState.DISABLED_STATE, false);
        } else {
            return null;
        }
    }

    /**
     * Sets the current step state without animating.
     */
    void updateCurrentState() {
        if (completed) {
            setCurrentState(StepState.CURRENT_STATE_IS_COMPLETED);
            indicator.updateStep(getEnrollmentState(), StepState.CURRENT_STATE_IS_COMPLETED, false);
        } else {
            setCurrentState(StepState.CURRENT_STATE_NOT_COMPLETED);
            indicator.updateStep(getEnrollmentState(), StepState.CURRENT_STATE_NOT_COMPLETED, false);
        }
    }

    /**
     * Sets whether this step is completed or not. Does not change the state of this
     * step on the view.
     *
     * @param completed whether the step is completed or not.
     */
    void setCompleted(boolean completed) {
        // refreshCompletion, animateCurrent, animateState and updateCurrentState all branch on
        // this flag. Set it before calling them.
        this.completed = completed;
    }

    private void setShown(boolean shown) {
        this.shown = shown;
    }

    private void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    static class ProgressIndicatorStateHolder implements Parcelable {

        public static final Parcelable.Creator<ProgressIndicatorStateHolder> CREATOR = new Parcelable.Creator<ProgressIndicatorStateHolder>() {

            @Override
            public ProgressIndicatorStateHolder createFromParcel(Parcel in) {
                return new ProgressIndicatorStateHolder(in);
            }

            @Override
            public ProgressIndicatorStateHolder[] newArray(int size) {
                return (new ProgressIndicatorStateHolder[size]);
            }
        };
        boolean completed;
        String state;
        boolean flagged;

        private boolean shown;
        private boolean hidden;

        ProgressIndicatorStateHolder(boolean completed, String state, boolean flagged, boolean shown, boolean hidden) {
            this.completed = completed;
            this.state = state;
            this.flagged = flagged;
            this.shown = shown;
            this.hidden = hidden;
        }

        ProgressIndicatorStateHolder(Parcel in) {
            // Fields are read in exactly the order writeToParcel writes them. Reordering either
            // side swaps the values.
            this.completed = ((boolean) in.readValue((Boolean.class.getClassLoader())));
            this.state = ((String) in.readValue((String.class.getClassLoader())));
            this.flagged = ((boolean) in.readValue((Boolean.class.getClassLoader())));
            this.shown = ((boolean) in.readValue((Boolean.class.getClassLoader())));
            this.hidden = ((boolean) in.readValue((Boolean.class.getClassLoader())));
        }

        boolean getCompleted() {
            return completed;
        }

        String getState() {
            return state;
        }

        boolean getShown() {
            return shown;
        }

        boolean getHidden() {
            return hidden;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order.
            dest.writeValue(completed);
            dest.writeValue(state);
            dest.writeValue(flagged);
            dest.writeValue(shown);
            dest.writeValue(hidden);
        }
    }
}
