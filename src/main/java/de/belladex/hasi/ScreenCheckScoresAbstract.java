/*
 * Score-check screen: after the entry transition it ranks the last score against the local
 * highscores; normal scores of 1000 or more are also sent by HTTP POST to fetch online ranks,
 * which are shown as text before the player can save a name and submit the score. Static fields
 * carry the last score between screens; setScore and setScoreGravity each set one value and mark
 * the other -1, and that -1 picks the gravity or normal path in screenTransitionFinish.
 * requestStatus records the request phase, and the response listeners are created once per screen.
 * messageLabel, positionLabel, okButton and the other buttons must be assigned before any method
 * that shows text or buttons runs.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ScreenCheckScoresAbstract extends ScreenAbstract
{
	/**
	 * Holds -1 when the last result was a gravity score.
	 */
	public static int score;
	public static int scoreGravity;
	public static boolean savedLocal;
	/**
	 * When true, requestPosition stays local and saveScore skips the upload; setScore clears it
	 * but setScoreGravity leaves it unchanged.
	 */
	public static boolean positionSent;
	public static boolean nameSaved;

	/**
	 * Set to CHECK_POSITION, SAVE_POSITION or FINISH as the screen moves through its request flow.
	 */
	public RequestStatus requestStatus = RequestStatus.NONE;
	public Net.HttpRequest request;
	public int localRank;
	/**
	 * Online ranks; -1 means no rank, and requestPosition resets all four to -1 before each
	 * request.
	 */
	public int countryRank;
	public int globalRank;
	public int globalVersionRank;
	public int countryVersionRank;

	public int gravityRank;

	public ExtendedLabel messageLabel;
	public ExtendedLabel positionLabel;

	public ExtendedButton okButton;
	public ExtendedButtonLabel retryButton, closeButton, confirmButton, submitButton;
	public ExtendedButtonLabel nameButton, extraButton, infoButton;

	/**
	 * Also used as the height of the native text view placed in showNoPosition.
	 */
	public final float buttonHeight = SingletonAbstract.unit * 6;

	public final Array<ExtendedButton> buttonList;

	/**
	 * Set when a pending request is cancelled; nothing here sets it back to false.
	 */
	public boolean cancelled = false;

	//************************************************************************************************
	//constructor
	//************************************************************************************************

	public ScreenCheckScoresAbstract(GameAbstract pGame)
	{
		super(pGame, SceneType.SCENE_CHECKSCORES);

		// The stored name is normalised once, before it is shown or uploaded.
		PrefsAbstract.playerName = LocalHighscores.cleanName(PrefsAbstract.playerName);

		buttonList = new Array<>(7);
	}

	//************************************************************************************************
	//getter/setter
	//************************************************************************************************

	public static boolean getSavedLocal()
	{
		return savedLocal;
	}

	public static void setScoreGravity(int pScoreGravity)
	{
		// A score of -1 makes screenTransitionFinish take the gravity path.
		score = -1;
		scoreGravity = pScoreGravity;
		savedLocal = false;
	}

	public static int getScoreGravity()
	{
		return scoreGravity;
	}

	public static void setScore(int pScore)
	{
		score = pScore;
		// A gravity score of -1 makes screenTransitionFinish take the normal path with its online
		// check.
		scoreGravity = -1;
		savedLocal = false;
		positionSent = false;
	}

	public static String getVersionString()
	{
		String versionNumber;

		// Maps the game version to the two-digit code sent as the v parameter; any version not
		// listed gets "99".
		switch (SingletonAbstract.gameVersion)
		{
			case CLASSIC:
				versionNumber = "10";
				break;

			case XMAS:
				versionNumber = "11";
				break;

			case SPRINGTIME:
				versionNumber = "12";
				break;

			case HALLOWEEN:
				versionNumber = "13";
				break;

			case UNDERTHESEA:
				versionNumber = "14";
				break;

			case FORKIDS:
				versionNumber = "15";
				break;

			case SHUFFLE:
				versionNumber = "30";
				break;

			case MINDSENSUS:
				versionNumber = "40";
				break;

			case ANIMALKINGDOM:
				versionNumber = "50";
				break;

			default:
				versionNumber = "99";
		}

		return versionNumber;
	}

	//************************************************************************************************
	//public methods
	//************************************************************************************************

	@Override
	public void leaveScreen(SceneType pNextScene)
	{
		// The pending HTTP request is cancelled and the native text view and keyboard are hidden
		// before navigating away.
		cancelRequest();
		super.leaveScreen(pNextScene);
	}

	@Override
	public void messageReceiver(String msg)
	{
		// The OK reply to the NAMEERROR message shown by handleNameResponse brings back the
		// position view with the current name.
		if (msg.equals("NAMEERROR#OK"))
			showNoPosition();
	}

	@Override
	public void screenTransitionFinish()
	{
		super.screenTransitionFinish();

		if (scoreGravity != -1)
		{
			//rangliste gravity lokal bestimmen

			LocalHighscores pLH = singleton.getLocalScores();
			int myScore = scoreGravity;

			// The rank is the first index whose stored score this score strictly beats, plus one:
			// with scores 500, 300, 100 and a score of 300, only 100 is beaten, at index 2, so the
			// rank is 3. A tie never beats an entry, and an empty list gives -1.
			gravityRank = -1;

			for (int i = 0; i < pLH.scoresGravity.size; i++)
				if (myScore > pLH.scoresGravity.get(i).score)
				{
					gravityRank = i + 1;
					break;
				}

			buildScoreTextGravity();
		}
		else
		{
			//rangliste lokal bestimmen, danach online position abfragen

			LocalHighscores pLH = singleton.getLocalScores();
			int myScore = score;

			localRank = -1;

			for (int i = 0; i < pLH.scores.size; i++)
				if (myScore > pLH.scores.get(i).score)
				{
					localRank = i + 1;
					break;
				}

			// The normal path always goes through requestPosition, which decides between the
			// online request and the local-only text.
			requestPosition();
		}
	}

	public void startFireworks()
	{
	}

	public void buildScoreText(int localRank, int countryRank, int globalRank, int countryVersionRank, int globalVersionRank)
	{
		StringBuilder text = new StringBuilder();

		// With no rank at all there is no ranking text; only OK is shown and the next screen is
		// scheduled.
		if (localRank == -1 && countryRank == -1 && globalRank == -1 && countryVersionRank == -1 && globalVersionRank == -1)
		{
			requestStatus = RequestStatus.FINISH;
			showButtons(okButton);
			scheduleNextScreen(false);
		}
		else
		{
			startFireworks();

			text.append("\n");
			text.append(singleton.getLocalString("score_base"));
			text.append("\n");

			if (localRank != -1)
			{
				text.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(localRank)));
				text.append("\n");
			}

			if (countryVersionRank != -1)
			{
				// Version ranks are written with String.valueOf, while local, country and global
				// ranks use formatStringNumber.
				text.append(singleton.getLocalString("score_rank_country_version").replace("$POSITION$", String.valueOf(countryVersionRank)));
				text.append("\n");
			}

			if (globalVersionRank != -1)
			{
				text.append(singleton.getLocalString("score_rank_global_version").replace("$POSITION$", String.valueOf(globalVersionRank)));
				text.append("\n");
			}

			// The universal header appears only outside ANIMALKINGDOM and only when a country or
			// global rank exists.
			if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.ANIMALKINGDOM && (countryRank != -1 || globalRank != -1))
			{
				text.append("\n");
				text.append(singleton.getLocalString("score_base_universal"));
				text.append("\n");
			}

			if (countryRank != -1)
			{
				text.append(singleton.getLocalString("score_rank_country").replace("$POSITION$", SingletonAbstract.formatStringNumber(countryRank)));
				text.append("\n");
			}

			if (globalRank != -1)
			{
				text.append(singleton.getLocalString("score_rank_global").replace("$POSITION$", SingletonAbstract.formatStringNumber(globalRank)));
				text.append("\n");
			}

			// With an empty name the prompt is appended and the name entry is shown in place of
			// the submit buttons.
			if (PrefsAbstract.playerName.isEmpty())
			{
				text.append("\n");
				text.append(singleton.getLocalString("enter_name"));
				showNameEntry();
			}
			else
				showButtons(nameButton, confirmButton, submitButton, okButton);
		}

		setInfoText(text.toString());
	}

	public void buildScoreTextGravity(int rank)
	{
		StringBuilder text = new StringBuilder();

		// A gravity score has only a local rank; -1 ends the screen the same way as the all-miss
		// case of buildScoreText.
		if (rank != -1)
		{
			startFireworks();

			text.append("\n");
			text.append(singleton.getLocalString("score_base"));
			text.append("\n");
			text.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(rank)));
			text.append("\n");

			if (PrefsAbstract.playerName.isEmpty())
			{
				text.append("\n");
				text.append(singleton.getLocalString("enter_name"));
				showNameEntry();
			}
			else
				showButtons(nameButton, confirmButton, submitButton, okButton);
		}
		else
		{
			requestStatus = RequestStatus.FINISH;
			showButtons(okButton);
			scheduleNextScreen(false);
		}

		setInfoText(text.toString());
	}

	public void cancelRequest()
	{
		// The cancelled flag is set only when a request object exists.
		if (request != null)
		{
			cancelled = true;
			Gdx.net.cancelHttpRequest(request);
		}

		// The native text view and on-screen keyboard are hidden even when no request exists.
		singleton.nativeTextView.fadeOut();
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	public final void showScoreText()
	{
		buildScoreText(localRank, countryRank, globalRank, countryVersionRank, globalVersionRank);
	}

	public void buildScoreTextGravity()
	{
		buildScoreTextGravity(gravityRank);
	}

	public static boolean isNameStored(ScreenCheckScoresAbstract screen, String storedName)
	{
		// True only when the cleaned stored name equals the current name, is not empty, and is not
		// the localized enter_name prompt itself; an empty storedName gives false.
		return PrefsAbstract.playerName.equals(LocalHighscores.cleanName(storedName)) && storedName.length() != 0 && !storedName.equals(screen.singleton.getLocalString("enter_name"));
	}

	public final void showNameEntry()
	{
		// Only the name and OK buttons are laid out; clearActions comes first so repeated calls do
		// not stack pulses, and the name button then scales between 1.0 and 1.1 forever, 0.3 s
		// each way.
		ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{nameButton, okButton});

		nameButton.clearActions();
		nameButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.sineIn),
				Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.sineOut))));
	}

	public final void showNoPosition()
	{
		// The score_noposition text is shown with the $POINTS$ token and all newlines removed.
		positionLabel.setText(singleton.getLocalString("score_noposition").replace("$POINTS$", "").replace("\n", ""));

		Rectangle pRectangle = new Rectangle(positionLabel.getX(), positionLabel.getY(), positionLabel.getWidth(), buttonHeight);
		singleton.nativeTextView.setBounds(pRectangle);
		singleton.nativeTextView.setFontsize(SingletonAbstract.unit * 2.0f);
		// Shows the gravity score when one is set, else the normal score, with the player name on
		// a second line.
		singleton.nativeTextView.setText(SingletonAbstract.formatStringNumber(scoreGravity == -1 ? score : scoreGravity)
				+ "\n" + PrefsAbstract.playerName);
		singleton.nativeTextView.show();
	}

	public final void scheduleNextScreen(boolean showMessage)
	{
		// Nothing is queued while the screen is untouchable, for example during a transition or
		// after leaveScreen.
		if (!isTouchable())
			return;

		showWaitingText();
		showButtons(okButton);

		// Waits 2.0 s when showMessage is true, else 0.5 s, then runs a ScreenActionRunnable for
		// this screen with code 7.
		DelayAction delayAction = Actions.delay(showMessage ? 2.0f : 0.5f, Actions.run(new ScreenActionRunnable(this, 7)));

		stage.addAction(delayAction);
	}

	public final void showButtons(ExtendedButton... buttons)
	{
		// Every button in buttonList is hidden, with null entries skipped, and then OK is made
		// visible even when it is not among the arguments.
		for (ExtendedButton pButton : buttonList)
			if (pButton != null)
				pButton.setVisible(false);

		okButton.setVisible(true);
		ButtonsAbstract.distributeButtonsEdges(buttons);
	}

	public final void showWaitingText()
	{
		setInfoText("\n\n" + singleton.getLocalString("please_wait"));
	}

	public final void requestPosition()
	{
		showWaitingText();
		showButtons(okButton);
		requestStatus = RequestStatus.CHECK_POSITION;
		countryRank = -1;
		globalRank = -1;
		globalVersionRank = -1;
		countryVersionRank = -1;

		int scoreInteger = score;
		//only scores of at least 1000 are checked online
		boolean onlyLocal = scoreInteger < 1000 || positionSent;

		if (!onlyLocal)
		{
			String mScore = Integer.toString(scoreInteger);
			String mLanguage = singleton.getCountryManager().getOptionCountry();
			String mVersion = getVersionString();
			// The second argument selects URL-safe Base64 for the achievements string.
			String mAC = Base64Coder.encodeString(singleton.getAchievements().getAchievementsString(), true);
			// An empty name is sent as "noname"; other names are URL-encoded, while language and
			// version are sent unencoded.
			String mPlayerName = PrefsAbstract.playerName.isEmpty() ? "noname" : encodeParameter(PrefsAbstract.playerName);

			request = new Net.HttpRequest("POST");
			request.setUrl("https://www.highscore-server.example/pointsv3/score-get-position.php");
			request.setContent("a=" + mScore + "&l=" + mLanguage + "&v=" + mVersion + "&d=" + mPlayerName + "&ac=" + mAC);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The request times out after 10 seconds.
			request.setTimeOut(10000);

			Gdx.net.sendHttpRequest(request, positionListener);
		}
		else
		{
			// Local-only path: the text is built at once from the local rank, with every online
			// rank at -1.
			showScoreText();
		}
	}

	public final void saveScore()
	{
		showWaitingText();

		// The upload runs only if this score was not sent yet and at least one online rank exists;
		// otherwise positionSent is set and the next screen is scheduled.
		if (!positionSent && (countryRank != -1 || globalRank != -1 || countryVersionRank != -1 || globalVersionRank != -1))
		{
			requestStatus = RequestStatus.SAVE_POSITION;

			String mScore = Integer.toString(score);
			// The check value is the MD5 of the score string joined with a fixed suffix and is
			// sent as b.
			String mCRC = SingletonAbstract.md5(mScore + "SALT_PLACEHOLDER");

			String mPlayerName = encodeParameter(PrefsAbstract.playerName);
			String mLanguage = singleton.getCountryManager().getOptionCountry();

			String mVersion = getVersionString();
			// Version ranks go out as pv and pcv and may be -1.
			String mversion = Integer.toString(globalVersionRank);
			String mcversion = Integer.toString(countryVersionRank);

			String mSystem;

			// The system code is a for Android, i for iOS and b for any other platform.
			if (Gdx.app.getType() == Application.ApplicationType.Android)
				mSystem = "a";
			else if (Gdx.app.getType() == Application.ApplicationType.iOS)
				mSystem = "i";
			else
				mSystem = "b";

			request = new Net.HttpRequest("POST");
			request.setUrl("https://www.highscore-server.example/pointsv3/set_score.php");
			request.setContent("a=" + mScore + "&b=" + mCRC + "&d=" + mPlayerName + "&l=" + mLanguage + "&s=" + mSystem + "&v=" + mVersion
					+ "&pv=" + mversion + "&pcv=" + mcversion + "");
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			request.setTimeOut(10000);

			Gdx.net.sendHttpRequest(request, saveListener);
		}
		else
		{
			positionSent = true;
			scheduleNextScreen(false);
		}
	}

	private static String encodeParameter(String value)
	{
		try
		{
			// UTF-8 is always supported in Java, so the fallback that returns the raw value is not
			// reached in practice.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	public final void setInfoText(String text)
	{
		messageLabel.setText(text);
	}

	public static void handleNameResponse(final ScreenCheckScoresAbstract scs, final String response)
	{
		// On "noname" the name is reduced to ASCII letters and digits and cut to 20 characters, so
		// "Jö Doe!" becomes "JDoe"; the native view is then hidden, the name entry shown, and a
		// touch-blocking error box with the NAMEERROR id opened.
		if (response.equals("noname"))
		{
			//namen reinigen und speichern
			PrefsAbstract.playerName = PrefsAbstract.playerName.replaceAll("[^0-9a-zA-Z]", "");

			if (PrefsAbstract.playerName.length() > 20)
				PrefsAbstract.playerName = PrefsAbstract.playerName.substring(0, 20);

			scs.singleton.nativeTextView.hide();

			//anzeigen für markieren
			scs.showNameEntry();
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{scs.nameButton, scs.okButton});
			scs.singleton.getMessageBox().showInfoOkBlockTouch("error_name", "NAMEERROR");
		}
		// scorer speichern nicht ok
		else
		{
			// "nok" shows the data error and any other response the score error; both offer retry,
			// close and OK.
			if (response.equals("nok"))
			{
				scs.setInfoText("\n" + scs.singleton.getLocalString("load_error_data"));
				scs.showButtons(scs.retryButton, scs.closeButton, scs.okButton);
			}
			else
			{
				scs.setInfoText("\n" + scs.singleton.getLocalString("load_error_score"));
				scs.showButtons(scs.retryButton, scs.closeButton, scs.okButton);
			}
		}
	}

	/**
	 * Each listener is created per screen and bound to it, so responses update this screen's
	 * fields.
	 */
	public final Net.HttpResponseListener positionListener = new PositionResponseListener(this);

	public final Net.HttpResponseListener saveListener = new SaveResponseListener(this);

	public final Input.TextInputListener nameInputListener = new NameInputListener(this);

	public enum RequestStatus
	{
		NONE,					// ohne Anfrage - bekommt noch keine online daten
		GOT_ONLINEPOSITION,
		CHECK_POSITION,			// position wird benötigt
		SAVE_POSITION,
		FINISH,
		ONLY_LOCAL
	}
}
