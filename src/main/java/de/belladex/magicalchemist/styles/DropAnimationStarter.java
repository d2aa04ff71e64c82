/*
 * Runnable for Actions.run that moves a CuteDrop on: mode 0 starts its normal animation, and any
 * other mode makes it fall, as CuteDropSpawner does with mode 1.
 */
package de.belladex.magicalchemist.styles;

public final class DropAnimationStarter implements Runnable {
    public final int mode;
    public final StyleHalloweenSuperCuteAndDead.CuteDrop drop;

    public DropAnimationStarter(StyleHalloweenSuperCuteAndDead.CuteDrop drop,int mode) {
        this.mode = mode;
        this.drop = drop;
    }

    @Override
    public final void run() {
        switch(mode){
            case 0:
                drop.startAnimationNormal();
                return;
            default:
                drop.startFalling();
        }

    }
}
