/*
 * Holds the gravity game's state: the score, the current and preview forms, the highest form
 * reached, which fusions are unlocked, and a list of saved physics bodies. It also writes all of
 * this to a text save string and reads it back. getSaveString writes sections joined by '§'. Each
 * section is "key=" followed by entries ending in '#', and the fields of an entry are separated by
 * ':'. load parses that format into the same fields. maxform always follows the size of the
 * fusions map: setFusion, initGame and the end of load each set it to fusions.size - 1.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.PlayfieldDataInterface;

public class PlayfieldDataGravity implements PlayfieldDataInterface {

	
	public int score;
	public int scoreAlt;
	/**
	 * Points per form, looked up by addScore at index form - 1. Form 1 is worth 0 points, form 2
	 * is worth 3, and form 12 is the last entry.
	 */
	public final int [] alchemistScores = new int []{0,3,9,30,90,300,900,3000,9000,30000,90000,300000};
	public final StringBuilder saveBuilder = new StringBuilder();
	/**
	 * Bodies restored by load and written by getSaveString. clearPlayfield empties this list, but
	 * objectList is not touched anywhere here.
	 */
	public final Array<SaveObject> savedObjects = new Array<>(32);
	public final Array<SaveObject> objectList = new Array<>(32);
	/**
	 * Maps a form number to 1 once that form is unlocked. The number of keys, minus one, becomes
	 * maxform.
	 */
	public final IntMap<Integer> fusions = new IntMap<>(12);
	/**
	 * Immutable snapshot of one body: its form, position, velocity and angle. These are written in
	 * that order as the ':' fields of a "playfield" entry.
	 */
	public static class SaveObject{
		public final int form;
        public final float posX;
		public final float posY;
		public final float velocityX;
		public final float velocityY;
        public final float angle;
		public SaveObject(final int form
				,final float posX
				,final float posY
				,final float velocityX
				,final float velocityY
				,final float angle){
			this.form = form;
			this.posX = posX;
			this.posY = posY;
			this.velocityX = velocityX;
			this.velocityY = velocityY;
			this.angle = angle;
		}
	}
	public int currentForm;
	public int previewForm;
	public int maxform;
	public final UndoSystemGravity undoSystem = new UndoSystemGravity();
	
	/**
	 * Adds the form's points, but caps score at Integer.MAX_VALUE instead of letting it wrap. For
	 * example, score = MAX_VALUE - 1 with 3 points fails the check and becomes MAX_VALUE. The form
	 * must be between 1 and 12, or the array index is out of bounds.
	 */
	public int addScore(int form){
		int scorePlus = alchemistScores[form-1];
		if(Integer.MAX_VALUE - scorePlus < score)
			score = Integer.MAX_VALUE;
		else
			score += scorePlus;
		return scorePlus;
	}
	/**
	 * With resetUndo false, the undo snapshot survives the reset, as on game over. previewForm and
	 * currentForm are set to -1, not to a form number.
	 */
	public void clearPlayfield(boolean resetUndo){
		score = 0;
		maxform = 1;
		previewForm = -1;	
		currentForm = -1;
		fusions.clear();
		savedObjects.clear();
		if(resetUndo){
			undoSystem.changed = false;
			undoSystem.savedState = "";
		}
	}
	@Override
	public int [] getAlchemistScores(){
		return alchemistScores;
	}
    public boolean getFusion(int index) {

        // True only when the key is present and its value is exactly 1.
        return fusions.containsKey(index) && fusions.get(index) == 1;
    }
    @Override
	public IntMap<Integer> getFusionArray(){
		return fusions;
	}
    @Override
	public int getMaxform() {
		return maxform;
	}
	public int getRandomForm() {
		return MathUtils.random(1, 5);
	}
    @Override
    public int getScore(){
    	return score;
    }
	/**
	 * After the reset, fusions holds keys 0 and 1, so maxform ends up as 2 - 1 = 1.
	 */
	public void initGame() {
		
		clearPlayfield(true);
    	setFusion(0);
    	setFusion(1);
    	maxform = fusions.size - 1;					
	}
	/**
	 * If the state looks unusable (no saved bodies, or a form of 0), it is reset first. initGame
	 * clears savedObjects, so whenever that reset runs, the result is true.
	 */
	public boolean isPlayfieldEmpty() {
        if(savedObjects.size == 0 || previewForm == 0 || currentForm == 0)
			initGame();
		return savedObjects.size == 0;
	}
	/**
	 * An empty string leaves the cleared state with both forms at -1. Otherwise both forms get
	 * random defaults, which a "current" or "preview" section replaces. Any parse error is caught
	 * and reported, and the fields read up to that point are kept.
	 */
	public void load(String file) {
		clearPlayfield(true);			
		if (file.isEmpty()) return;
		previewForm = getRandomForm();
		currentForm = getRandomForm();
		try {
			// split into sections
			String[] savePartsArray = file.split("§");
			for (String part : savePartsArray) {
				String[] partParts = part.split("=");
				if (partParts.length != 2) continue;
				// split into entries
				String[] savedObjectsArray = partParts[1].split("#");
				for (String savedObjectStr : savedObjectsArray) {
					String[] objectDataStr = savedObjectStr.split(":");
					// Entries with fewer than two fields are skipped. This includes the empty
					// piece after a trailing '#'. So even one-value sections such as score must
					// carry a second field.
					if (objectDataStr.length < 2) continue;
					int form = Integer.parseInt(objectDataStr[0]);
                    switch (partParts[0]) {
                        case "playfield":
                            // A playfield entry needs six fields. Fewer throws an index exception,
                            // which the catch below reports.
                            SaveObject so = new SaveObject(form
                                    , Float.parseFloat(objectDataStr[1])
                                    , Float.parseFloat(objectDataStr[2])
                                    , Float.parseFloat(objectDataStr[3])
                                    , Float.parseFloat(objectDataStr[4])
                                    , Float.parseFloat(objectDataStr[5]));
                            savedObjects.add(so);
                            break;
                        case "current":
                            currentForm = form;
                            break;
                        case "preview":
                            previewForm = form;
                            break;
                        case "maxform":
                            // Any loaded maxform is replaced after the loop by fusions.size - 1.
                            maxform = form;
                            break;
                        case "score":
                            score = form;
                            break;
                        case "fusions":
                            setFusion(0);
                            fusions.put(form, Integer.parseInt(objectDataStr[1]));
                            break;
                    }
				}			
			}	
			// Makes sure forms 0 and 1 are always unlocked. maxform is then derived from the final
			// map, so keys 0..10 give 10.
			setFusion(0);
			setFusion(1);		
			maxform = fusions.size - 1;
		} catch (Exception e) {
			SingletonAbstract.errorMessage("ERROR: loadplayfield: "+e.getLocalizedMessage());
		}
	}
	@Override
	public void setFusion(int f) {
		fusions.put(f, 1);
		maxform = fusions.size - 1;
		
	}
	/**
	 * Loads a fixed save string through load, which includes a full playfield and an eleven-key
	 * fusion list.
	 */
	public void setTest2(){
		load("score=71448:71448§maxform=10:10§preview=1:1§current=3:3§playfield=2:0.45935118:0.34182468:0.019383645:-0.03272465:-0.023777599#3:0.20569314:-6.256783E-5:-0.0012816819:1.4470425E-7:-0.91337174#7:0.12576957:0.64528304:0.07639286:0.023448799:-0.14397809#8:0.6097681:0.2643291:-7.4609095E-4:-0.0047149854:-0.41912174#2:0.5275084:0.6356626:-0.01145006:-0.011909617:-2.180145#2:-6.4620595E-5:0.2179673:2.7939677E-7:0.027391292:-0.028932506#3:5.3664327E-5:0.7912464:-4.1909516E-8:-0.05815883:4.4839025#5:1.0930064E-4:0.06855581:-2.8085278E-4:0.008409388:-0.34447512#6:0.6894483:0.6810869:-0.002061904:0.033442326:0.015080177#4:0.65051234:0.5561103:0.010355772:0.01949068:-2.6972053#6:6.8840374E-5:0.3968023:6.239861E-8:0.049891762:-0.057491798#3:0.8090217:0.47698388:4.8428774E-8:-0.0023944671:0.3228596#2:0.6585055:0.86431164:-0.014341807:0.18099289:-3.1997538#3:0.8089054:0.13204518:1.2022383E-9:0.0018646116:-1.5223758#4:0.09993354:0.2690292:0.011372001:0.042635173:-1.7623937#3:0.57973427:-2.562602E-5:-0.0024484983:5.514594E-7:1.7358837#3:0.2852753:0.84690595:-0.022045016:0.052289102:-0.3685066#2:0.1746528:0.56218284:0.06621505:0.03320457:0.25430036#2:1.5562862E-4:0.5660016:-3.1286618E-10:0.044049524:3.2337463#1:1.6436122E-4:9.209055E-5:0.0:0.0:-3.2552836#1:0.18330365:0.84048504:-0.010180535:-2.8585806E-4:6.681858#1:1.4292444E-4:0.33807185:9.313226E-9:0.038142063:8.157691#8:0.29815418:0.42616034:0.031545367:-0.031021511:0.10101322#3:0.809046:0.85421836:1.816079E-8:0.03435933:-2.7263088#5:0.43856475:0.7521847:0.027801184:0.12446991:0.058993135#4:0.7691626:8.087641E-4:-2.1830238E-7:0.0018657407:-0.39933136#10:0.25329086:0.075579055:-0.003451147:-0.0014781782:0.511901#§fusions=0:1#5:1#10:1#2:1#7:1#4:1#9:1#1:1#6:1#3:1#8:1#");
	}
    /**
     * Produces the format that load reads. The builder is reset and reused on each call. score
     * writes scoreAlt as its second field, which load does not read. The preview and current
     * values are saved as they are, so -1 after a clear is written out too.
     */
    public String getSaveString() {
        IntMap<Integer> fusionsCopy = new IntMap<>(fusions);
        saveBuilder.setLength(0);
        saveBuilder.append("score=").append(score).append(":").append(scoreAlt).append("§");
        saveBuilder.append("maxform=").append(maxform).append(":").append(maxform).append("§");
        saveBuilder.append("preview=").append(previewForm).append(":").append(previewForm).append("§");
        saveBuilder.append("current=").append(currentForm).append(":").append(currentForm).append("§");
        saveBuilder.append("playfield=");
        for (SaveObject so : savedObjects) {
            saveBuilder.append(so.form).append(":")
                    .append(so.posX).append(":")
                    .append(so.posY).append(":")
                    .append(so.velocityX).append(":")
                    .append(so.velocityY).append(":")
                    .append(so.angle).append("#");
        }
        saveBuilder.append("§");
        saveBuilder.append("fusions=");
        for (IntMap.Entry<Integer> entry : fusionsCopy) {
            saveBuilder.append(entry.key).append(":")
                    .append(entry.value).append("#");
        }
        return saveBuilder.toString();
    }

}
