/*
 * Handles a button press in one of three dialogs, chosen by kind: a message button that forwards a
 * string, a message button that runs a Runnable, and the parental gate's confirm button. The
 * constructor's first argument is the dialog (a MessageGroup or ParentalGate) and the second is
 * the payload. call() swaps them into locals, so the local first holds the payload and second
 * holds the dialog.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.concurrent.Callable;

public final class ButtonCallable implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ButtonCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        Object first = this.second;
        Object second = this.first;
        int kind = this.kind;
        switch (kind) {
            case 0:
            {
                MessageGroup messageGroup = (MessageGroup) second;
                SingletonAbstract singleton = messageGroup.singleton;
                // The next queued message is invoked before the payload string reaches the
                // application's receiver, and the click sound plays last.
                singleton.getMessageBox().invokeNextMessage(messageGroup);
                ((GameAbstract) Gdx.app.getApplicationListener()).receiver.messageReceiver((String) first);
                singleton.getSounds().playButtonSound();
                return Boolean.TRUE;
            }
            case 1:
            {
                MessageGroup messageGroup = (MessageGroup) second;
                ((Runnable) first).run();
                SingletonAbstract singleton = messageGroup.singleton;
                singleton.getMessageBox().hide(messageGroup);
                singleton.getSounds().playButtonSound();
                return Boolean.TRUE;
            }
            default:
            {
                // Check the parental gate answer before starting the purchase
                ParentalGate parentalGate = (ParentalGate) second;
                String obj = parentalGate.input;
                SingletonAbstract singleton = parentalGate.singleton;
                // Empty input only redraws the empty entry field and leaves the gate open.
                if (obj.isEmpty()) {
                    parentalGate.showInput("");
                } else if (Integer.parseInt(parentalGate.input) == parentalGate.answer) {
                    PurchasesAbstract singleton1 = singleton.getPurchases();
                    // A matching number starts the purchase through the no-check path and removes
                    // the gate from the stage; for example, answer 12 with input "12" takes this
                    // branch.
                    singleton1.startRequestPurchaseNoCheck((PurchasesAbstract.PurchaseOptions) first);
                    parentalGate.gateGroup.remove();
                } else {
                    parentalGate.input = "";
                    parentalGate.showInput("");
                    parentalGate.questionLabel.setText("[RED]" + singleton.getLocalString("error"));
                    // A wrong answer clears the input and shows the localized error in red. The
                    // label scales up to 1.2 and back, 0.5 s each way, and then a
                    // ScreenActionRunnable of kind 5 runs on the gate.
                    parentalGate.questionLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.run(new ScreenActionRunnable(parentalGate, 5))));
                }
                // Only this gate branch returns FALSE; both message cases return TRUE.
                return Boolean.FALSE;
            }
        }
    }
}
