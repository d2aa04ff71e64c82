/*
 * Builds the credits screen in its constructor from a home button, a version label and a list of
 * content groups. creditGroups gets them in display order: an update message, a vote text, a row
 * of rate, share and more-games buttons, up to three credit texts, a headline and a row of app
 * icons. In the FORKIDS version the button row is left out, its separator goes on the vote group
 * instead, and the icon row ignores touches. Store and ad text lookups depend on the platform the
 * app runs on.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public abstract class ScreenCreditsAbstract extends ScreenAbstract {

   /**
    * Content groups in the order they should be shown; they are added to the list here but never
    * to the stage.
    */
   public final Array<Actor> creditGroups = new Array<>(16);
   public final ExtendedButton homeButton;
   public final ExtendedLabel versionLabel;

   public ScreenCreditsAbstract(GameAbstract game) {
      super(game, SceneType.SCENE_CREDITS);
      // Updates the status of the update message before its text is shown below.
      singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, true);

      homeButton = singleton.getButtons().getHomeButton();
      ButtonsAbstract.distributeButtonsEdges(homeButton);
      stage.addActor(homeButton);

      //version
      versionLabel = new ExtendedLabel(singleton.getLocalString("version"), singleton.getFonts().getClearTextStyle(), homeButton.getX() - ButtonsAbstract.scrollBounds.x - SingletonAbstract.unit, ButtonsAbstract.bottomButtonSize,
                                       false);
      versionLabel.setPosition(ButtonsAbstract.scrollBounds.x, SingletonAbstract.safeInsetBottom + homeButton.getHeight() / 2 - versionLabel.getHeight() / 2);
      versionLabel.setAlignment(Align.left);
      versionLabel.fitFontSize();
      versionLabel.setColor(singleton.getAssets().getTextColor());
      stage.addActor(versionLabel);

      // update message
      String locString = "menu_message_update_";
      if (Gdx.app.getType() == ApplicationType.iOS) {
         locString += "ios";
      } else {
         locString += "android";
      }
      Group statusMessage = singleton.getButtons().createTextGroup(singleton.getLocalString(locString), 1f, 0f, false, true, true, 0.85f);
      statusMessage.<ExtendedLabel>findActor("comment").setAlignment(Align.left);
      creditGroups.add(statusMessage);
      statusMessage.addActor(singleton.getButtons().getSeperator());


      // vote
      Group voteGroup = singleton.getButtons().createTextGroup(singleton.getLocalString("credits_vote"), true, true);
      voteGroup.<ExtendedLabel>findActor("comment").setAlignment(Align.center);

      creditGroups.add(voteGroup);

      // rate, share, more games
      ExtendedButtonLabel rate = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_rating"), new CreditsButtonCallable(this, 0));
      ExtendedButtonLabel shareApp = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_shareapp"), new CreditsButtonCallable(this, 1));
      ExtendedButtonLabel moreGames = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_moregames"), new CreditsButtonCallable(this, 2));
      // Spreads the three buttons across the text width.
      ButtonsAbstract.distributeButtons(ButtonsAbstract.textBounds.width, -1, rate, shareApp, moreGames);

      final Group socialGroup = new Group();
      socialGroup.setTransform(false);
      socialGroup.setSize(ButtonsAbstract.textBounds.width, rate.getHeight());
      socialGroup.addActor(rate);
      socialGroup.addActor(shareApp);
      socialGroup.addActor(moreGames);
      if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
         voteGroup.addActor(singleton.getButtons().getSeperator());
      } else {
         creditGroups.add(socialGroup);
         socialGroup.addActor(singleton.getButtons().getSeperator());
      }

      // credits

      Group time;
      // Reads the keys credits1 to credits3 in turn and stops at the first empty one, so a gap
      // hides every later entry.
      for (int ii = 1; ii < 4; ii++) {
         if (!singleton.getLocalString("credits" + ii).isEmpty()) {
            time = singleton.getButtons().createTextGroup(singleton.getLocalString("credits" + ii), true, true);
            time.<ExtendedLabel>findActor("comment").setAlignment(Align.center);
            creditGroups.add(time);
         } else {
            break;
         }
      }

      //apps von mir
      Actor headline = singleton.getButtons().createStandardHeadline(singleton.getLocalString("credits_more"), true);
      Group appsHeadline = new Group();
      appsHeadline.setTransform(false);
      appsHeadline.setSize(headline.getWidth(), headline.getHeight());
      appsHeadline.addActor(headline);

      // One icon per entry, with its texture region named "ad-button-" plus the entry.
      String[] adNames = {"classic", "halloween", "xmas", "springtime", "underthesea", "animalkingdom", "shuffle", "mindsensus", "forkids"};
      float unitAnz = adNames.length;
      // Icons are at most 4 units wide and overlap by an eighth. For example, a width of 900 and a
      // unit of 30 give sizeX 100 and deltaX 87.5. The row is then 800 wide and starts at x
      // 50, which centres it.
      float sizeX = Math.min(ButtonsAbstract.textBounds.width / unitAnz, 4 * SingletonAbstract.unit);
      float sizeY = sizeX;
      float deltaX = sizeX * 0.875f;
      float xStart = ButtonsAbstract.textBounds.width / 2 - ((unitAnz - 1) * deltaX + sizeX) / 2;

      final Group adGroup = new Group();
      adGroup.setTransform(false);
      adGroup.setSize(ButtonsAbstract.textBounds.width, sizeY);
      adGroup.setOrigin(Align.center);
      adGroup.setTouchable(Touchable.enabled);
      // A touch anywhere on the icon row opens the developer store; single icons have no listeners
      // of their own.
      adGroup.addListener(new InputListener() {
         @Override
         public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            openDeveloperStore();
            return true;
         }
      });

      for (int ii = 0; ii < adNames.length; ii++) {
         final Image ao = new Image(singleton.getAssets().getRegion("ad-button-" + adNames[ii]));
         ao.setSize(sizeX, sizeY);
         // icons overlap and alternate vertically
         ao.setPosition(xStart + ii * deltaX, -ii % 2 * (0.125f * sizeY));
         adGroup.addActor(ao);
      }

      creditGroups.add(appsHeadline);
      creditGroups.add(adGroup);

      if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
         adGroup.setTouchable(Touchable.disabled);
      }


   }


   /**
    * Builds the ad text key from the app string and the platform enum name. Any platform other
    * than Android and iOS counts as Desktop, so there are at most three variants per app.
    */
   public final String getAdText() {
      ApplicationType appType = Gdx.app.getType();
      if (appType != ApplicationType.Android && appType != ApplicationType.iOS) {
         appType = ApplicationType.Desktop;
      }
      return singleton.getLocalString("ad-" + singleton.getLocalString("app_string") + "-" + appType);

   }

   /**
    * Opens the developer page in the iOS or Android store. Every other platform gets the web page
    * of the Android store.
    */
   public void openDeveloperStore() {
      ApplicationType currentPlatform = Gdx.app.getType();
      switch (currentPlatform) {
         case iOS:
            Gdx.net.openURI("https://itunes.apple.com/de/developer/example-studio/id0000000000");
            break;
         case Android:
            Gdx.net.openURI("https://play.google.com/store/apps/dev?id=0000000000000000000");
            break;
         default:
            // google
            Gdx.net.openURI("https://play.google.com/store/apps/developer?id=example-studio");
            break;
      }
   }

}
