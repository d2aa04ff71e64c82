/*
 * Callable for two kinds of choice input, with target cast according to type. Type 0 treats target
 * as an array of image buttons and checks only the one at index. Any other type appends the digit
 * index to a ParentalGate's input.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class ChoiceParentalCallable implements Callable {
    public final Object target;
    public final int index;
    public final int type;

    public ChoiceParentalCallable(int index, int type, Object target) {
        this.type = type;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                float unit = ButtonsAbstract.bottomButtonSize;
                for (int i = 0; i < ((ExtendedButtonImage[])target).length; i++) {
                    ((ExtendedButtonImage[])target)[i].changeChecked(i == index);
                }
                break;
            default:
                ParentalGate gate = (ParentalGate)target;
                // Input is capped at five characters, and further presses are ignored. For
                // example, "1234" plus index 7 becomes "12347" and is shown, after which nothing
                // more is added.
                if (gate.input.length() < 5) {
                    gate.input = gate.input + index;
                    gate.showInput(gate.input);
                }
        }

        return Boolean.valueOf(false);
    }
}
