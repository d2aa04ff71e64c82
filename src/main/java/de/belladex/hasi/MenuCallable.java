/*
 * Runs one of two menu actions by kind on the Group it holds. Kind 0 treats it as a
 * LayerCountryMenu and any other kind as a MessageGroup, so the Group passed in must match the
 * kind or the cast fails. Both return FALSE.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.Callable;

public final class MenuCallable implements Callable {
    public final int kind;
    public final Group target;

    public MenuCallable(Group target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        Group target = this.target;
        int i = this.kind;
        switch (i) {
            case 0:
            {
                // Show the name of the selected country and close the country layer
                LayerCountryMenu menu = (LayerCountryMenu) target;
                SingletonAbstract singleton = menu.singleton;
                String optionCountry = singleton.getCountryManager().getOptionCountry();
                ObjectMap countryNames = CountryManager.countries;
                // The option country is looked up in the static country name map; an unknown code
                // yields null rather than a default name.
                String countryName = countryNames.containsKey(optionCountry) ? (String) countryNames.get(optionCountry) : null;
                menu.selectedLabel.setText(countryName);
                menu.setCoutryLayerVisible(false);
                return Boolean.FALSE;
            }
            default:
            {
                MessageGroup messageGroup = (MessageGroup) target;
                // The panel is made invisible before the message box is told to hide the group.
                messageGroup.panel.setVisible(false);
                messageGroup.singleton.getMessageBox().hide(messageGroup);
                return Boolean.FALSE;
            }
        }
    }
}
