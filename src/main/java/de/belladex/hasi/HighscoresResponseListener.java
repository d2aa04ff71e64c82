/*
 * Loads one highscore list over HTTP and hands the result to the render thread. It remembers the
 * screen and the mode the request was made for. On success the body is read as a string on the
 * network thread and then posted in a UmpFormRunnable. On failure or cancel it shows the load
 * error and refreshes that mode's page buttons.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

class HighscoresResponseListener implements Net.HttpResponseListener {
   /**
    * The screen that made the request. The error display and the button refresh act on it.
    */
   public final de.belladex.hasi.ScreenHighscoresAbstract highscores;
   /**
    * The list mode the request was sent for. It is passed on unchanged, so the reply is matched to
    * that mode even if the user has switched since.
    */
   public final ScreenHighscoresAbstract.ListModus modus;

   public HighscoresResponseListener(de.belladex.hasi.ScreenHighscoresAbstract highscores, ScreenHighscoresAbstract.ListModus theModus) {
      this.highscores = highscores;
      this.modus = theModus;

   }

   @Override
   public void cancelled() {
      ScreenHighscoresAbstract.showLoadError(highscores);
      highscores.updatePageButtons(modus);
   }

   @Override
   public void failed(Throwable t) {
      // Runs on the network thread, so the error goes to the render thread as the response does.
      Gdx.app.postRunnable(() -> {
         ScreenHighscoresAbstract.showLoadError(highscores);
         highscores.updatePageButtons(modus);
      });
   }

   @Override
   public void handleHttpResponse(Net.HttpResponse httpResponse) {

      // The body is read here, before posting, so only the finished string crosses to the render
      // thread.
      String allString = httpResponse.getResultAsString();
      Gdx.app.postRunnable(new UmpFormRunnable(this, allString, modus, 0));
   }
}
