/*
 * Holds the table of twelve suspects that initSuspects builds, each with a description, a 16-by-16
 * portrait cut from the shared witness image at x = 16 times its index, and parallel arrays of
 * question types and testimony answers. findAnswer maps a question to its testimony. indexOfName
 * maps a name to its slot in the table, which Board.placePerson uses to file a revealed suspect.
 * The revealed flag is set through Board and cleared or restored by SaveManager.loadGame.
 */
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.ImageDes;

/**
 * This class is used to represent suspects (NPCs) that can be interacted with in the game.
 */


public final class Suspect extends Interactable implements Discoverable {


    /**
     * An array of all possible suspects
     */


    public static Suspect[] suspects;


    /**
     * Every portrait uses this size, and the offsets in initSuspects step along one row by its
     * 16-pixel width.
     */
    public static final Size tileSize = new Size(16, 16);


    /**
     * A boolean indicating whether the suspect has been revealed
     */


    boolean revealed = false;


    /**
     * Parallel to questions: answers[i] replies to questions[i]. It must also hold the entry right
     * after the one for 询问 whenever findAnswer can be asked 询问 after Dialogue.scripts[5] is
     * finished.
     */
    Testimony[] answers;


    String[] questions;


    /**
     * Both arrays are stored as passed. The suspect at index 11 gets null for both, so findAnswer
     * must not be called on it.
     */
    Suspect(String name, String description, ImageDes image, Testimony[] answers, String[] questions) {


        super(name, description, image);


        this.answers = answers;


        this.questions = questions;


    }


    public final boolean isRevealed() {


        return revealed;


    }


    /**
     * Returns the same revealed flag as isRevealed.
     */
    public final boolean isResolved() {
        return revealed;
    }


    /**
     * Returns the testimony that matches a given question.
     *
     * @param question The question
     * @return The matching testimony based on the question type, or silentStatement if no testimony exists for the given question
     */


    final Testimony findAnswer(String question) {


        int i = 0;


        // Linear search with compareTo, so matching is by string content. The index stops at the
        // first match or at questions.length.
        for (i = 0; i < questions.length && questions[i].compareTo(question) != 0; i++) {


        }


        // No matching question gives the shared silent testimony instead of indexing past the
        // array.
        if (i == questions.length) {


            return Testimony.silentStatement;


        } else if (Dialogue.scripts[5].finished && question == "询问") {


            // The == compares references, so it holds for the identical 询问 string object, such as
            // the interned literal. The answer one slot later is then returned: 询问 at index 0
            // yields answers[1].
            i++;


        }


        return answers[i];


    }


    /**
     * Returns the first index whose name equals the argument by content, or -1 when none does.
     * initSuspects must have run first, and a null name throws.
     */
    static final int indexOfName(String name) {
        for (int i = 0; i < suspects.length; i++) {
            if (name.compareTo(suspects[i].name) == 0) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Sets suspects' name, description, portrait, testimonies, and question types.
     */


    static final void initSuspects() {
        // Create a new array
        suspects = new Suspect[12];

        // 黄氏

        suspects[0] = new Suspect("黄氏",
                "黄氏：女，\n４２岁，林鹏举的大太太。",
                new ImageDes(ImageAssets.witnessImage, new Point(), tileSize),
                Testimony.huangStatements,
                Testimony.huangQuestions);


        // 包氏

        suspects[1] = new Suspect("包氏",
                "包氏：女，\n３０岁，林鹏举的二太太。",
                new ImageDes(ImageAssets.witnessImage, new Point(16, 0), tileSize),
                Testimony.baoStatements,
                Testimony.baoQuestions);


        // 林之平

        suspects[2] = new Suspect("林之平",
                "林之平：男，\n２１岁，黄氏所生。",
                new ImageDes(ImageAssets.witnessImage, new Point(32, 0), tileSize),
                Testimony.linZhipingStatements,
                Testimony.linZhipingQuestions);

        // 林福

        suspects[3] = new Suspect("林福",
                "林福：男，\n５０岁，林府管家。",
                new ImageDes(ImageAssets.witnessImage, new Point(48, 0), tileSize),
                Testimony.linFuStatements,
                Testimony.linFuQuestions);

        // 林安

        suspects[4] = new Suspect("林安",
                "林安：男，\n１８岁，林府家仆。",
                new ImageDes(ImageAssets.witnessImage, new Point(64, 0), tileSize),
                Testimony.linAnStatements,
                Testimony.linAnQuestions);

        // 葛展飞

        suspects[5] = new Suspect("葛展飞",
                "葛展飞：男，\n４３岁，本县盐商。",
                new ImageDes(ImageAssets.witnessImage, new Point(80, 0), tileSize),
                Testimony.geZhanfeiStatements,
                Testimony.geZhanfeiQuestions);

        // 金氏

        suspects[6] = new Suspect("金氏",
                "金氏：女，\n４４岁，葛展飞的夫人。",
                new ImageDes(ImageAssets.witnessImage, new Point(96, 0), tileSize),
                Testimony.jinStatements,
                Testimony.jinQuestions);

        // 葛忠

        suspects[7] = new Suspect("葛忠",
                "葛忠：男，\n２１岁，葛家家仆。",
                new ImageDes(ImageAssets.witnessImage, new Point(112, 0), tileSize),
                Testimony.geZhongStatements,
                Testimony.geZhongQuestions);

        // 王小顺

        suspects[8] = new Suspect("王小顺",
                "王小顺：男，\n３２岁，船夫。",
                new ImageDes(ImageAssets.witnessImage, new Point(128, 0), tileSize),
                Testimony.wangStatements,
                Testimony.wangQuestions);

        // 郭千

        suspects[9] = new Suspect("郭千",
                "郭千：男，\n３８岁，济世堂的大夫。",
                new ImageDes(ImageAssets.witnessImage, new Point(144, 0), tileSize),
                Testimony.guoStatements,
                Testimony.guoQuestions);

        // 孙友财

        suspects[10] = new Suspect("孙友财",
                "孙友财：男，\n４４岁，盐司。",
                new ImageDes(ImageAssets.witnessImage, new Point(160, 0), tileSize),
                Testimony.sunStatements,
                Testimony.sunQuestions);

        // 林鹏举

        suspects[11] = new Suspect("林鹏举",
                "林鹏举：被害人，男，\n４４岁，本县盐商。",
                new ImageDes(ImageAssets.witnessImage, new Point(176, 0), tileSize),
                null,
                null);
    }


}
