/*
 * Shows highscore lists in four modes as pages of up to 1000 entries in a native text view. The
 * two local lists are parsed from stored scores when the screen is built, and a list that is still
 * empty is fetched over HTTP when first shown. The reply comes back through
 * HighscoresResponseListener. switchPage picks the mode and page, and updatePageButtons then
 * refreshes the mode buttons, the paging buttons and the title.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Locale;

public abstract class ScreenHighscoresAbstract extends ScreenAbstract {
   /**
    * Per-mode start offset for the entry count in parsePages. It is 0 for every mode here.
    */
   public final ObjectMap<ListModus,Integer> scoreOffsets;

   /**
    * A mode to open with the next time this screen is built. The constructor uses it once and then
    * resets it to LOCAL.
    */
   public static ListModus lastModus;
   public static ListModus currentModus;

   /**
    * Parsed HTML pages per mode. An empty array means that mode still has to be loaded.
    */
   public final ObjectMap<ListModus,Array<String>> pageLists;
   public final ObjectMap<ListModus,String> titles;

   public ExtendedLabel titleLabel;
   public ExtendedButtonLabel prevButton;
   public ExtendedButtonLabel nextButton;
   public ExtendedButtonLabel localButton;
   public ExtendedButtonLabel countryButton;
   public ExtendedButtonLabel globalButton;
   public ExtendedButtonLabel gravityButton;

   /**
    * Zero-based page within the current mode. switchPage resets it when the mode changes and
    * clamps it to the loaded pages.
    */
   public int pageIndex = 0;

   /**
    * The most recent HTTP request. It is cancelled before a new one is sent and when the screen is
    * left, so at most one load is kept in flight.
    */
   public Net.HttpRequest pendingRequest;


   public ScreenHighscoresAbstract(GameAbstract game) {
      super(game, SceneType.SCENE_HIGHSCORE);

      if (lastModus == null) {
         lastModus = ListModus.LOCAL;
      }
      currentModus = lastModus;
      lastModus = ListModus.LOCAL;

      this.pageLists = new ObjectMap<>(10);
      this.titles = new ObjectMap<>(4);
      this.scoreOffsets = new ObjectMap<>(4);

      scoreOffsets.put(ListModus.LOCAL, 0);
      scoreOffsets.put(ListModus.COUNTRY, 0);
      scoreOffsets.put(ListModus.GLOBAL, 0);
      scoreOffsets.put(ListModus.LOCALGRAVITY, 0);
      pageLists.put(ListModus.LOCAL, new Array<>(1));
      pageLists.put(ListModus.COUNTRY, new Array<>(10));
      pageLists.put(ListModus.GLOBAL, new Array<>(10));
      pageLists.put(ListModus.LOCALGRAVITY, new Array<>(1));

      // The text starts with a newline, the title and a blank line, so after trimming, parsePages
      // finds the title at index 0 and the entries from index 2.
      parsePages(ListModus.LOCAL, "\n" + singleton.getLocalString("button_local") + "\n\n" + singleton.getLocalScores().getText());
      parsePages(ListModus.LOCALGRAVITY, "\n" + singleton.getLocalString("button_gravity") + "\n\n" + singleton.getLocalScores().getTextGravity());

   }

   /**
    * Static, so the response listener can show the error on the screen it holds.
    */
   public static void showLoadError(ScreenHighscoresAbstract h) {
      final String errorString = "\n\n" + h.singleton.getLocalString("load_error_highscore");
      h.singleton.nativeTextView.showText(errorString);
   }

   public final void updatePageButtons(ListModus newModus) {
      // All four mode buttons are first dimmed and enabled, and then the current mode's button is
      // made opaque and disabled so it cannot be picked again.
      localButton.addAction(Actions.alpha(0.6f, 0.2f));
      countryButton.addAction(Actions.alpha(0.6f, 0.2f));
      globalButton.addAction(Actions.alpha(0.6f, 0.2f));
      gravityButton.addAction(Actions.alpha(0.6f, 0.2f));
      localButton.setTouchable(Touchable.enabled);
      countryButton.setTouchable(Touchable.enabled);
      globalButton.setTouchable(Touchable.enabled);
      gravityButton.setTouchable(Touchable.enabled);

      if (newModus == ListModus.GLOBAL) {
         globalButton.setTouchable(Touchable.disabled);
         globalButton.addAction(Actions.alpha(1f, 0.2f));
      } else if (newModus == ListModus.COUNTRY) {
         countryButton.setTouchable(Touchable.disabled);
         countryButton.addAction(Actions.alpha(1f, 0.2f));
      } else if (newModus == ListModus.LOCALGRAVITY) {
         gravityButton.setTouchable(Touchable.disabled);
         gravityButton.addAction(Actions.alpha(1f, 0.2f));
      } else {
         localButton.setTouchable(Touchable.disabled);
         localButton.addAction(Actions.alpha(1f, 0.2f));
      }

      prevButton.setVisible(false);
      nextButton.setVisible(false);
      // When the list is still loading and empty, only the mode buttons change, and the paging
      // buttons stay hidden.
      if (pageLists.get(newModus).size > 0) {
         if (pageIndex > 0) {
            prevButton.setTouchable(Touchable.enabled);
            prevButton.setVisible(true);
         }
         if (pageIndex < pageLists.get(newModus).size - 1) {
            nextButton.setTouchable(Touchable.enabled);
            nextButton.setVisible(true);
         }

         // Page labels show entry ranges of 1000. At pageIndex 1, prev reads 1 to 1000, next reads
         // 2001 to 3000, and the title ends in 1001-2000.
         String prev = ((pageIndex - 1) * 1000 + 1) + "\n<<\n" + (pageIndex) * 1000;
         String next = ((pageIndex + 1) * 1000 + 1) + "\n>>\n" + (pageIndex + 2) * 1000;

         if (pageIndex == 0) prevButton.setVisible(false);
         if (pageIndex == pageLists.get(newModus).size - 1) nextButton.setVisible(false);

         titleLabel.setText((titles.get(newModus)) + " " + (pageIndex * 1000 + 1) + "-" + (pageIndex + 1) * 1000);
         prevButton.label.setText(prev);
         nextButton.label.setText(next);
      }
   }

   public final void switchPage(ListModus newModus, int indexChange) {
      // A page step counts only within the same mode. Switching modes always starts again at page
      // 0.
      pageIndex += indexChange;
      if (currentModus != newModus) {
         pageIndex = 0;
      }
      currentModus = newModus;

      singleton.nativeTextView.hide();
      if (pageLists.get(newModus).size == 0) {// needs to load the page
         String country = (newModus == ListModus.GLOBAL) ? "global" : singleton.getCountryManager().getOptionCountry().toLowerCase(Locale.US);
         // Minutes since the epoch. Added as the query, they make the URL differ from one minute
         // to the next.
         double time = Math.round(TimeUtils.millis() / 1000f / 60);
         String loadingInfoText = "\n\n\n\n" + singleton.getLocalString("please_wait");
         singleton.nativeTextView.showText(loadingInfoText);

         if (pendingRequest != null) {
            Gdx.net.cancelHttpRequest(pendingRequest);
         }
         String url = "https://www.scores.example/pointsv3/txt/" + singleton.getLocalString("app_string") + "/" + country + ".html?" + time;
         pendingRequest = new Net.HttpRequest(Net.HttpMethods.GET);
         pendingRequest.setUrl(url);
         pendingRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
         // The timeout is in milliseconds, so a request is given 8 seconds. A timeout or failure
         // ends in the listener's failed method.
         pendingRequest.setTimeOut(8000);
         Gdx.net.sendHttpRequest(pendingRequest, new HighscoresResponseListener(this, newModus));
      } else {
         // keep the page index within the loaded pages
         pageIndex = MathUtils.clamp(pageIndex, 0, pageLists.get(newModus).size - 1);
         singleton.nativeTextView.showText(pageLists.get(newModus).get(pageIndex));
      }
      // Called at once, while a load is still running, so the mode buttons reflect the choice
      // before any data arrives.
      updatePageButtons(newModus);
   }


   /**
    * Splits the text into lines. The first line becomes the title, the second is skipped, and the
    * rest are cut into pages of 1000 lines. The last line always closes a page, so 2500 lines give
    * pages of 1000, 1000 and 500. Input with fewer than three lines adds no page. Pages are
    * appended, so parsing the same mode twice doubles its list.
    */
   public final void parsePages(ListModus theModus, String longHTMLString) {
      String[] fromString = longHTMLString.trim().split("\n");
      String newTitle = fromString[0];
      titles.put(theModus, newTitle);

      StringBuilder builder = new StringBuilder();
      int actScore = (theModus != ListModus.LOCAL) ? -scoreOffsets.get(theModus) : 0;
      for (int ii = 2; ii < fromString.length; ii++) {
         builder.append(fromString[ii]);
         builder.append("\n");
         actScore++;
         if (actScore >= 1000 || ii == fromString.length - 1) {
            // Each page is framed by blank lines before toHTML turns it into the view's format.
            builder.insert(0, "\n").append("\n");
            pageLists.get(theModus).add(singleton.nativeTextView.toHTML(builder.toString()));
            builder.setLength(0);
            actScore = 0;
         }
      }

   }

   @Override
   public void leaveScreen(SceneType newSceneID) {
      // A load still running is cancelled, so its reply does not reach a screen that is going
      // away.
      if (pendingRequest != null) {
         Gdx.net.cancelHttpRequest(pendingRequest);
      }
      singleton.nativeTextView.fadeOut();
      super.leaveScreen(newSceneID);
   }

   @Override
   public void screenTransitionFinish() {
      super.screenTransitionFinish();
      // Shows the chosen list only after the transition ends, without changing the page.
      switchPage(currentModus, 0);
   }

   /**
    * Left to each platform's subclass.
    */
   public abstract void goOnline();

   public enum ListModus {
      LOCAL, COUNTRY, GLOBAL, LOCALGRAVITY
   }

}
