/*
 * Tracks which of the three enrollment steps is current and drives the stepper through per-step
 * state objects built on one shared host. restoreState must run first, because it sets the current
 * step from a saved holder or from where enrollment resumes; until then advance and retreat return
 * at once. advance moves about-you to link-bank and then to ship-it, and retreat moves back one
 * step. saveState packs each step's holder and the current step into a Parcelable.
 */
package com.solbetor.mobile.wallet.payenrollment.progressindicator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.wallet.payenrollment.EnrollmentState;

public class ProgressIndicatorStateMachine {

    /**
     * Null until restoreState picks a step; advance and retreat do nothing while it is null.
     */
    private ProgressIndicatorStates currentState;
    private AboutYouState aboutYouState;
    private LinkBankState linkBankState;
    private ShipItState shipItState;

    public ProgressIndicatorStateMachine(ProgressIndicatorHost progressIndicatorHost) {
        aboutYouState = new AboutYouState(progressIndicatorHost);
        linkBankState = new LinkBankState(progressIndicatorHost);
        shipItState = new ShipItState(progressIndicatorHost);
    }

    public void restoreState(StateMachineStateHolder stateHolder,
                             ProgressIndicatorHost progressIndicatorHost,
                             EnrollmentState enrollmentStateAdvancementResult) {
        // With no holder and a result other than about-you or link-bank, such as ship-it, nothing
        // is drawn and currentState stays null.
        if (stateHolder != null) {
            // create builds the current state from the saved step, and advance and retreat then
            // branch on its class with instanceof.
            this.currentState = ProgressIndicatorStates.create(stateHolder.getStep(), progressIndicatorHost);
            aboutYouState.restoreFrom(stateHolder.getAboutYouHolder());
            linkBankState.restoreFrom(stateHolder.getLinkBankHolder());
            shipItState.restoreFrom(stateHolder.getShipItHolder());
        } else if (enrollmentStateAdvancementResult == EnrollmentState.ABOUT_YOU_STATE) {
            aboutYouState.setCurrentState(toStepState(aboutYouState));
            aboutYouState.notifyIndicator(EnrollmentState.ABOUT_YOU_STATE, toStepState(aboutYouState));
            linkBankState.notifyIndicator(EnrollmentState.LINK_BANK_STATE, PayEnrollmentProgressIndicator.StepState.DISABLED_STATE);
            shipItState.notifyIndicator(EnrollmentState.SHIP_IT_STATE, PayEnrollmentProgressIndicator.StepState.DISABLED_STATE);
            currentState = aboutYouState;
        } else if (enrollmentStateAdvancementResult == EnrollmentState.LINK_BANK_STATE) {
            aboutYouState.setCurrentState(toStepState(aboutYouState));
            aboutYouState.notifyIndicator(EnrollmentState.ABOUT_YOU_STATE, PayEnrollmentProgressIndicator.StepState.STATE_COMPLETED);
            linkBankState.setCurrentState(toStepState(linkBankState));
            linkBankState.notifyIndicator(EnrollmentState.LINK_BANK_STATE, toStepState(linkBankState));
            shipItState.notifyIndicator(EnrollmentState.SHIP_IT_STATE, PayEnrollmentProgressIndicator.StepState.DISABLED_STATE);
            currentState = linkBankState;
        }
    }

    /**
     * Completion is stored on the step object and read back by toStepState through its completed
     * field.
     */
    public void updateAboutYouState(boolean completed) {
        aboutYouState.setCompleted(completed);
    }

    public void updateLinkBankState(boolean completed) {
        linkBankState.setCompleted(completed);
    }

    public void updateShipItState(boolean completed) {
        shipItState.setCompleted(completed);
    }

    /**
     * From link-bank, ship-it's hide animation runs first; when it ends, ship-it's current
     * animation and link-bank's state animation play together. From about-you the same happens
     * with link-bank's show animation as the trigger. From ship-it nothing happens. currentState
     * changes immediately, before any animation ends.
     */
    public void advance() {
        if (currentState == null) {
            return;
        }

        if (currentState instanceof LinkBankState) {
            // The follow-up animator is built before the trigger, although it only plays after the
            // trigger ends.
            Animator showNotCompletedShipIt = shipItState.animateCurrent();
            runAfter(shipItState.animateHide(true), showNotCompletedShipIt, linkBankState.animateState());
            currentState = shipItState;
        } else if (currentState instanceof AboutYouState) {
            Animator showNotCompletedLinkBank = linkBankState.animateCurrent();
            runAfter(linkBankState.animateShow(true), showNotCompletedLinkBank, aboutYouState.animateState());
            currentState = linkBankState;
        }
    }

    /**
     * Steps back one: ship-it to link-bank, or link-bank to about-you; at about-you nothing
     * happens. The step being left refreshes its completion, the step returned to updates its
     * current state, and then a single animation built with false starts at once.
     */
    public void retreat() {
        if (currentState == null) {
            return;
        }

        if (currentState instanceof ShipItState) {
            shipItState.refreshCompletion();
            linkBankState.updateCurrentState();
            Animator hideUpperThree = linkBankState.animateHide(false);
            hideUpperThree.start();
            currentState = linkBankState;
        } else if (currentState instanceof LinkBankState) {
            linkBankState.refreshCompletion();
            aboutYouState.updateCurrentState();
            Animator hideUpperTwo = aboutYouState.animateShow(false);
            hideUpperTwo.start();
            currentState = aboutYouState;
        }
    }

    /**
     * stateOf maps the current state object back to an EnrollmentState, so restoreState can
     * rebuild it through create.
     */
    public StateMachineStateHolder saveState() {
        return new StateMachineStateHolder(aboutYouState.saveState(),
                linkBankState.saveState(),
                shipItState.saveState(),
                ProgressIndicatorStates.stateOf(currentState));
    }

    private PayEnrollmentProgressIndicator.StepState toStepState(ProgressIndicatorStates state) {
        // Example: completed true gives CURRENT_STATE_IS_COMPLETED, and false gives
        // CURRENT_STATE_NOT_COMPLETED.
        return state.completed ? PayEnrollmentProgressIndicator.StepState.CURRENT_STATE_IS_COMPLETED
                : PayEnrollmentProgressIndicator.StepState.CURRENT_STATE_NOT_COMPLETED;
    }

    // Starts the trigger, then plays both animators together once it ends
    private void runAfter(Animator trigger, final Animator first, final Animator second) {
        // The set is filled and started only in the end callback; onAnimationEnd also fires after
        // a cancel, so the pair still plays if the trigger is cancelled.
        final AnimatorSet set = new AnimatorSet();

        trigger.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                set.playTogether(first, second);
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        trigger.start();
    }

    /**
     * Parcelable snapshot of the three step holders and the current step; the write order in
     * writeToParcel must match the read order in the Parcel constructor.
     */
    public static class StateMachineStateHolder implements Parcelable {

        ProgressIndicatorStates.ProgressIndicatorStateHolder aboutYouHolder;
        ProgressIndicatorStates.ProgressIndicatorStateHolder linkBankHolder;
        ProgressIndicatorStates.ProgressIndicatorStateHolder shipItHolder;
        EnrollmentState currentStep;

        StateMachineStateHolder(ProgressIndicatorStates.ProgressIndicatorStateHolder aboutYouHolder,
                                       ProgressIndicatorStates.ProgressIndicatorStateHolder linkBankHolder,
                                       ProgressIndicatorStates.ProgressIndicatorStateHolder shipItHolder,
                                       EnrollmentState currentStep) {
            this.aboutYouHolder = aboutYouHolder;
            this.linkBankHolder = linkBankHolder;
            this.shipItHolder = shipItHolder;
            this.currentStep = currentStep;
        }

        ProgressIndicatorStates.ProgressIndicatorStateHolder getAboutYouHolder() {
            return aboutYouHolder;
        }

        ProgressIndicatorStates.ProgressIndicatorStateHolder getLinkBankHolder() {
            return linkBankHolder;
        }

        ProgressIndicatorStates.ProgressIndicatorStateHolder getShipItHolder() {
            return shipItHolder;
        }

        public EnrollmentState getStep() {
            return currentStep;
        }

        /**
         * Leaves every field null.
         */
        public StateMachineStateHolder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.aboutYouHolder, flags);
            dest.writeParcelable(this.linkBankHolder, flags);
            dest.writeParcelable(this.shipItHolder, flags);
            // The step is stored as its enum ordinal, or -1 for null, so reordering
            // EnrollmentState changes what a saved value reads back as.
            dest.writeInt(this.currentStep == null ? -1 : this.currentStep.ordinal());
        }

        StateMachineStateHolder(Parcel in) {
            // Each holder is read with the holder class's class loader so readParcelable can
            // locate its creator.
            this.aboutYouHolder = in.readParcelable(ProgressIndicatorStates.ProgressIndicatorStateHolder.class.getClassLoader());
            this.linkBankHolder = in.readParcelable(ProgressIndicatorStates.ProgressIndicatorStateHolder.class.getClassLoader());
            this.shipItHolder = in.readParcelable(ProgressIndicatorStates.ProgressIndicatorStateHolder.class.getClassLoader());
            int tmpCurrentStep = in.readInt();
            this.currentStep = tmpCurrentStep == -1 ? null : EnrollmentState.values()[tmpCurrentStep];
        }

        /**
         * Lets the platform rebuild holders, and arrays of them, from a Parcel.
         */
        public static final Parcelable.Creator<StateMachineStateHolder> CREATOR = new Parcelable.Creator<StateMachineStateHolder>() {
            @Override
            public StateMachineStateHolder createFromParcel(Parcel source) {
                return new StateMachineStateHolder(source);
            }

            @Override
            public StateMachineStateHolder[] newArray(int size) {
                return new StateMachineStateHolder[size];
            }
        };
    }
}
