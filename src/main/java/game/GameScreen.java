/*
 * Runs one side-scrolling level. The constructor builds the row strip and loads images, handleKey
 * turns keys into speed, jump and climb flags, and paint drives each frame. A frame applies
 * deferred removals and the energy drain, calls updateScroll to turn speed into scroll offsets,
 * and draws sky, backdrop and track; drawTrack also spawns level entries and moves sliding
 * platforms. drawItems then checks item contact, and updateMotion fits the runner to the ground
 * height that positionItem derives from each row byte. Several flags are static, so the
 * constructor resets them for each new screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
    final int groundY;
    final int floorY;
    int horizonY;
    final int baseY;
    final int ceilingY;
    final int trackLength;
    /**
     * Vertical shift added to the runner's ground height while climbing; static, so the
     * constructor sets it back to 0 each time.
     */
    static int cameraOffset = 0;
    final int lifeStep;
    final int hitLine;
    final int markWidth;
    int baseLine;
    int area;
    final int fieldHeight;
    int cellWidth;
    final byte startSpeed;
    /**
     * Each span triple is {first image row, height, first row + height}. Drawing the sheet at y
     * minus the third value while clipping to the height above y shows just that band, with its
     * bottom at y. This one is the strip drawn under ground tiles.
     */
    final int markerSpans[] = {131, 19, 150};
    /**
     * Tile bands for every level but 2, indexed by the low value of a row byte; band 0 is also
     * used for raised and sliding platforms.
     */
    final int[][] tileSpans = {
            {0, 29, 29}, {29, 77, 106}, {106, 25, 131}, {150, 77, 227}, {227, 77, 304}
    };
    final int[][] stepSpans = {
            {0, 37, 37}, {37, 37, 74}, {74, 37, 111}, {111, 37, 148}, {148, 37, 185}, {185, 37, 222}
    };
    /**
     * Level 2 height profiles: positionItem takes profile k and samples one of ten columns by the
     * offset inside the cell, then subtracts the value from baseLine.
     */
    final byte[][] patternTable = {
            {0, 0, 0, 0, 0, 0, 0, 0, 8, 14},
            {20, 26, 34, 18, 8, 6, 8, 16, 22, 26},
            {22, 16, 11, 4, 0, 0, 3, 4, 8, 4},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {10, 11, 13, 15, 16, 18, 19, 20, 22, 24},
            {25, 27, 28, 30, 29, 24, 18, 12, 6, 4}
    };
    int[][] spans;
    final int gapUnit;
    final int bottomY = ScoreHud.getHeight();
    int bgHeight;
    byte[][] levelRows;
    int seed;
    /**
     * One byte per track row, indexed by level - 1. -1 is a 50 pixel gap. Otherwise the low bits
     * pick a tile, 0x10 marks a raised platform, 0x20 with 0x10 a sliding one, 0x08 a row with a
     * second layer in rowPatternsAlt, and 0x40 the row where that layer starts.
     */
    final byte[][] rowPatterns = {
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    1, 3, -1, 18, -1, 2, 2, -1, 18, -1, 2, 2, -1, 18, -1, 2, 2, -1, 17, -1, 19, -1, 3, 3, 3, -1},
            {0, 1, 2, 3, 4, 5, 0, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 0, 1, 2, 3, 4, 5, 0, 1, 2, 0, 1, 2, 3, 4, 5, 3, 4,
                    5, 3, 4, 5, 3, 4, 5, 0, 1, 2, 3, 4, 5, 3, 4, 5, 3, 4, 5, -1},
            {3, 3, 3, 3, -1, 18, -1, 2, 2, 2, 2, -1, 18, -1, 49, -1, 2, 2, 2, 2, 1, 3, -1, 49, -1, 19, -1, 49, -1,
                    49, -1, 2, 2, 2, 2, -1, 49, -1, 2, 2, -1, 18, -1, 49, -1, 2, 2, 2, 2, -1, 49, -1, 51, -1, 2, 2, 2, 2,
                    -1},
            {2, 2, 2, 2, 2, 2, 2, 2, 1, 3, 3, 3, 3, 3, -1, 3, 3, 3, 3, 3, 4, 2, 2, 2, 2, 2, 2, 2, 2, 1, 3, 123, 30,
                    30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 51, 3, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 3, -1},
            {2, 2, 2, 2, 2, 2, 94, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, -1, 31, -1, 30, -1, 49, -1,
                    51, -1, 49, -1, 51, -1, 49, -1, 17, 49, 30, 30, 30, 30, 51, 2, 2, -1, 17, -1, 2, 30, 30, 30, 30, 30, 30,
                    30, 30, 3, 51, 2, 1, 3, 3, 3, 3, 49, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}
    };

    /**
     * Second-layer bytes, read at the row index minus specialRow; the first three levels have
     * none.
     */
    final byte[][] rowPatternsAlt = {
            {}, {}, {},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
            {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, -1, 2, -1, 16, -1, 16, -1, 49, -1, 51, -1, 49, -1, 51, -1, 49, -1,
                    17, 49, 2, 2, 2, 2, 2, 2, 2, -1, 17, -1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}
    };

    /**
     * Per-level fill colours as RGB integers, index level - 1; groundColors fills the area below
     * the backdrop image.
     */
    final int skyColors[] = {12706041, 12706041, 13209, 12375548, 10257977};
    final int groundColors[] = {3368550, 13550468, 3355494, 8487296, 10257977};

    byte rowData[];
    /**
     * Parallel arrays for sliding platforms: the row, the current top y and whether it moves up.
     * allocateSlots sizes them; drawTrack fills and moves them.
     */
    int markerRows[] = null;
    int slotY[] = null;
    boolean slotDir[] = null;
    int playerNumber;
    boolean braking, scrolled;
    static boolean accelerating = false;
    static boolean repaintNeeded = false;
    static boolean inputInverted = false;
    boolean startGrace = true, introStarted = true, canSpawnPowerup, hasWalker;

    boolean jumping, cancelling, ready;

    /**
     * shake is the screen x of cursorRow's left edge and falls as the runner moves forward;
     * scrollSpeed is the backdrop image x; jumpStart is the runner's y when the jump began.
     */
    int inputDir, shake, lastCheckpointX, jumpStart, margin, scrollSpeed;
    byte speed, lastSpeed;
    byte moveTick = 2;
    byte jumpTimer = 3;
    /**
     * Slots to clear at the start of the next paint; only one of each kind can wait, so a second
     * scheduleRemoval before then replaces the first.
     */
    static int pendingObstacle = -1, pendingPickup = -1;
    static boolean removePending = false;
    int level;

    /**
     * drawnRow is the highest row already passed to advanceTo, cursorRow the leftmost row on
     * screen, spawnRow the next levelRows entry to spawn, lastSpawnRow the last gap row that
     * shifted Actor.
     */
    int drawnRow, cursorRow, goalRow, spawnRow, lastSpawnRow;
    int pickupCooldown = 4;
    int slotCount;
    boolean hasSpecial;
    int specialRow;
    int scrollScale = 1;
    PlayerSprite runner;
    int obstacleRows[];
    int obstacleWidths[];

    static boolean fullRepaintNeeded = false;

    Actor obstacles[];

    ScoreHud pickupDataUnused;
    Actor pickups[] = new Actor[3];

    Image backgroundImage;
    Image obstacleImage;

    String message;
    Obstacles backdrop;
    Checkpoint checkpoint;

    public GameScreen(int playerNum, int level, int area, int seed) {
        fieldHeight = 76;
        startSpeed = 2;
        trackLength = 50;
        groundY = 88;
        // Step height for raised platforms: 77 / 6 + 2 = 14 pixels.
        gapUnit = (tileSpans[1][1] / 6 + 2);
        horizonY = 95;
        baseY = 0xbd;
        floorY = 0xae;
        ceilingY = 0xc0;
        lifeStep = 15;
        hitLine = 123;
        markWidth = 12;
        // spawnItem reads each entry as {row, type, parameter, offset in tenths of a cell}, and
        // advanceTo needs them ordered by row.
        levelRows = new GameData().getTable(level);
        cameraOffset = 0;
        if (level == 4)
            horizonY = 50;
        playerNumber = playerNum;
        this.level = level;
        Actor.setCounter(area);
        obstacles = new Actor[12];
        obstacleRows = new int[obstacles.length];
        obstacleWidths = new int[obstacles.length];
        rowData = rowPatterns[level - 1];
        Actor.resetOffset();
        // Level 2 uses 88 pixel cells and a base line of 192; the other levels use 76 pixel cells
        // and 174.
        if (level == 2) {
            spans = stepSpans;
            cellWidth = groundY;
            baseLine = 0xc0;
        } else {
            spans = tileSpans;
            baseLine = 0xae;
            cellWidth = fieldHeight;
        }
        this.seed = seed;
        runner = new PlayerSprite(seed);
        margin = runner.getBounds()[3];
        this.area = area;

        // Backdrop must exist before findSpawnColumn runs, since on level 5 that method sets its
        // skipType5 flag.
        if (level < 5) {
            backgroundImage = HighScores.loadImage("/res/b/l" + level);
            bgHeight = backgroundImage.getHeight();
            if (level == 4)
                checkpoint = new Checkpoint();
        } else {
            backdrop = new Obstacles(5, this);
            bgHeight = 0;
        }
        obstacleImage = HighScores.loadImage("/res/b/e" + level);
        speed = 0;
        accelerating = false;
        inputInverted = false;
        // Start row for this area; the slot arrays are then sized from that row onward.
        cursorRow = findSpawnColumn(area - 1);
        allocateSlots(cursorRow);
        lastCheckpointX = 0;

        ScoreHud.setColor(skyColors[level - 1]);
        ready = true;
    }

    /**
     * Returns the row of the i-th levelRows entry of type 0, counting from 0, so area 1 starts at
     * the first such entry, and sets spawnRow there so spawning begins at it. On the way it
     * records specialRow from 0x40 rows and, on level 5, flags gaps to the backdrop. Returns 0
     * when there are fewer such entries.
     */
    int findSpawnColumn(int i) {
        int j = 0;
        for (int k = 0; k < levelRows.length; k++) {
            if ((rowData[k] & 0x40) != 0 && rowData[k] > -1) {
                specialRow = k % ScreenConstants.width;
            } else if (level == 5 && rowData[k] < 0) {
                backdrop.skipType5 = true;
            }
            if (levelRows[k][1] == 0 && j++ == i) {
                spawnRow = k;
                return levelRows[k][0];
            }
        }

        return 0;
    }

    /**
     * Counts rows from i on whose byte has bit 0x20. A gap byte of -1 has every bit set, so gaps
     * count too, and the arrays are never smaller than the platforms drawTrack can register.
     * hasSpecial is set the same way for bit 0x08, gaps included.
     */
    void allocateSlots(int i) {
        int j = 0;
        for (int k = i; k < rowData.length; k++) {
            if ((rowData[k] & 0x20) != 0)
                j++;
            if ((rowData[k] & 8) != 0)
                hasSpecial = true;
        }

        markerRows = new int[j];
        slotY = new int[j];
        slotDir = new boolean[j];
    }

    /**
     * pressed is copied straight into accelerating, braking and inputInverted, so those follow the
     * key state.
     */
    public void handleKey(int key, boolean pressed) {
        switch (key) {
            case '6':
            case ScreenConstants.KEY_RIGHT:
                accelerating = pressed;
                break;

            case '4':
            case ScreenConstants.KEY_LEFT:
                braking = pressed;
                accelerating = false;
                break;

            case '2':
            case ScreenConstants.KEY_UP:
                // While climbing and not jumping, up and down stop forward motion and set the step
                // updateScroll adds to cameraOffset; the slide starts only when inputInverted was
                // not already set.
                if (!jumping && PlayerSprite.climbing) {
                    if (pressed && !inputInverted)
                        runner.startSlide();
                    speed = 0;
                    cancelling = true;
                    inputInverted = pressed;
                    inputDir = -3;
                } else if (pressed && !jumping) {
                    jumpStart = runner.getPosY();
                    jumping = true;
                    jumpTimer = 4;
                    if (speed > 0) {
                        jumpTimer = 6;
                        lastSpeed = speed;
                        if (speed < 3)
                            speed = 3;
                        speed *= 2;
                    }
                    runner.startRun(speed);
                    SoundManager.playWin();
                }
                break;

            case '8':
            case ScreenConstants.KEY_DOWN:
                if (!jumping && PlayerSprite.climbing) {
                    if (pressed && !inputInverted)
                        runner.startSlide();
                    speed = 0;
                    cancelling = true;
                    inputInverted = pressed;
                    inputDir = 3;
                }
                break;

            case '5':
            case ScreenConstants.KEY_FIRE:
                // Shooting needs bit 2 of the item flags; the sound plays even when spawnPickup's
                // cooldown blocks the shot.
                if (pressed && (GameState.getItemFlags() & 2) != 0) {
                    spawnPickup();
                    SoundManager.playButton();
                }
                break;

            case ScreenConstants.KEY_SOFT_RIGHT:
                GameState.refreshScene();
                break;
        }
    }

    void updateScroll() {
        if (speed > 8)
            speed = 8;
        if (runner.waiting && speed > 1)
            speed = 1;
        // Climbing moves only cameraOffset: up (-3) only while the runner's y is greater than 73,
        // down (+3) only while it is at most baseLine.
        if (inputInverted && PlayerSprite.climbing) {
            int j = runner.getPosY();
            if (j <= baseLine || inputDir < 0)
                if (j > 123 - 50 || inputDir > 0) {
                    cameraOffset += inputDir;
                }
        } else {
            if (jumping)
                if (--jumpTimer < 0)
                    jumping = false;
            if (accelerating) {
                // Accelerating adds 1 every third frame, up to 8.
                if (--moveTick < 0) {
                    moveTick = 2;
                    if (speed < 8)
                        speed++;
                }
            } else if (!accelerating && !braking && --moveTick < 0) {
                // With no key held, speed falls by 3 every other frame, floored at 3 while boost
                // is on and at 0 otherwise.
                moveTick = 1;
                speed -= 3;
                if (PlayerSprite.boost) {
                    if (speed < 3)
                        speed = 3;
                } else if (speed < 0)
                    speed = 0;
            }
            // Braking takes 4 every other frame. Speed goes negative, down to -3, only once shake
            // is below -12; before that it stops at 0.
            if (braking && --moveTick < 0) {
                moveTick = 1;
                speed -= 4;
                if (PlayerSprite.boost && speed < 3)
                    speed = 3;
                if (speed < 0 && shake >= -12)
                    speed = 0;
                else if (speed < -3)
                    speed = -3;
            }
        }
        runner.setState(speed);
        int k = runner.getPosX();
        int l = 0;
        // Past a fifth of the screen the runner is pulled back 2 pixels while track and backdrop
        // scroll by 2. It walks forward on screen only while left of the middle and not braking.
        if (k > ScreenConstants.width / 5) {
            shake -= 2;
            scrollSpeed -= scrollScale;
            l -= 2;
        }
        if (k < ScreenConstants.width / 2 && !braking)
            l += speed;
        runner.posX += l;
        // The track scrolls by the full speed and the backdrop by half, e.g. 3 pixels at speed 6.
        // Speed 1 counts as a full scrollScale step, because 1 / 2 is 0.
        shake -= speed;
        if (speed == 1)
            scrollSpeed -= scrollScale;
        else
            scrollSpeed -= (speed * scrollScale) / 2;
        runner.waiting = false;
    }

    /**
     * Finds the row under the runner by adding widths from shake (50 per gap, cellWidth otherwise)
     * until the right edge passes x. With shake -30, cellWidth 76 and x 60, the edges are 46 and
     * 122, so i is cursorRow + 1 and l is 14. Runs after drawTrack and drawItems, so platforms and
     * the climbing flag are current.
     */
    void updateMotion() {
        int k = runner.getPosX();
        int i = 0;
        int l = 0;
        int i1 = shake;
        for (int j1 = cursorRow; j1 < rowData.length; j1++) {
            if (rowData[j1] < 0)
                i1 += 50;
            else
                i1 += cellWidth;
            if (i1 > k) {
                i = j1;
                l = cellWidth - (i1 - k);
                break;
            }
        }

        PlayerSprite.frozen = false;
        // After a cancel outside climbing the offset is dropped, and when moving forward the next
        // row at offset 1 is used.
        int j = positionItem(i, l);
        if (PlayerSprite.climbing)
            j += cameraOffset;
        else if (cancelling) {
            cameraOffset = 0;
            if (speed > 0) {
                j = positionItem(i + 1, 1);
                i++;
                hasSpecial = true;
            }
        }
        int i2 = runner.getPosY();
        // On second-layer rows the alternate height replaces the main one, freezing the runner,
        // when it stands more than half a margin below the main surface or jumped from there.
        if (hasSpecial && (rowData[i] & 8) != 0 && (rowData[i] & 0x20) == 0) {
            if (!jumping && i2 > j + margin / 2) {
                j = positionItem(i, l, true);
                PlayerSprite.frozen = true;
                System.out.println("foo_1");
            } else if (jumpStart - j > margin / 2 && jumping) {
                j = positionItem(i, l, true);
                PlayerSprite.frozen = true;
                System.out.println("foo_2");
            }
            if (j == baseLine)
                PlayerSprite.frozen = true;
        }
        // Steps back to the row under the runner for the goal and gap checks.
        if (cancelling && speed > 0)
            i--;
        // Screen y grows downward. A surface more than margin below the runner is a drop: off the
        // goal row setPosY gets -1, on it the runner keeps its height and cameraOffset takes the
        // difference. A surface over half a margin above does the same unless climbing, on the
        // goal row, or startGrace is set; startGrace lasts only until the first frame that is not
        // a drop.
        if (!jumping && !inputInverted) {
            if (j > i2 + margin) {
                if (!PlayerSprite.climbing && !cancelling) {
                    if (goalRow != i) {
                        runner.setPosY(-1);
                        return;
                    }
                    if (!PlayerSprite.climbing) {
                        cameraOffset = i2 - j;
                        j = i2;
                    }
                }
            } else if (i2 > j + margin / 2 && !startGrace) {
                if (!PlayerSprite.climbing && goalRow != i) {
                    runner.setPosY(-1);
                    return;
                }
            } else
                startGrace = false;
        } else if (!inputInverted) {
            // A landing more than margin above or below jumpStart gives -1 as well.
            if (jumpStart - j > margin) {
                runner.setPosY(-1);
                return;
            }
            if (j - jumpStart > margin) {
                runner.setPosY(-1);
                return;
            }
        }
        if (!PlayerSprite.climbing)
            cancelling = false;
        runner.setPosY(j);
        // Before a gap, the runner is told the height at the start of the row past it.
        if (i < rowData.length - 2 && rowData[i + 1] == -1)
            runner.setTag(positionItem(i + 2, 0));
    }

    /**
     * For an actor whose offset has run past the left edge of row i: offset -10 with cellWidth 76
     * becomes offset 66 in row i - 1, stored in the actor.
     */
    int positionItem(int i, int j, Actor actor) {
        if (j < 0) {
            i--;
            actor.pathId = i;
            j += cellWidth;
            actor.pathOffset = j;
        }
        return positionItem(i, j);
    }

    int positionItem(int i, int j) {
        return positionItem(i, j, false);
    }

    /**
     * Ground y for offset j in row i; flag takes the byte from the second layer. On level 2, j 44
     * in an 88 cell gives column 5, so profile 1 gives 192 - 6 = 186. Tile 3 sits at 123, tile 4
     * slopes down from 123 and tile 1 rises from baseLine by j * 77 / (cellWidth + 33), 38 for j
     * 54 on a 76 cell; gaps give -1.
     */
    int positionItem(int i, int j, boolean flag) {
        int k = rowData[i];
        if ((k & 0x40) != 0) {
            k -= 64;
        }
        if (flag) {
            k = rowPatternsAlt[level - 1][i - specialRow];
        }
        if (level == 2) {
            int l = (j * 10) / cellWidth;
            if (l > 9)
                l = 9;
            return baseLine - patternTable[k][l];
        }
        if (k == 3)
            return 123;
        if (k == 4)
            return 123 + (j * spans[1][1] * 100000) / ((cellWidth + 33) * 100000);
        if (k == 1)
            return baseLine - (j * spans[1][1] * 100000) / ((cellWidth + 33) * 100000);
        if (k < 0)
            return -1;

        // Sliding platforms return 15 above their slotY, found by row in markerRows. Otherwise
        // raised values step from 24 with 0x08 and from 16 without, so 18 gives baseLine - 28.
        if ((k & 0x10) != 0) {
            if ((k & 0x20) != 0) {
                // moving tiles take their current height from the slot table
                for (int i1 = 0; i1 < markerRows.length; i1++)
                    if (markerRows[i1] == i)
                        return slotY[i1] - 15;

            } else if ((k & 8) != 0) {
                return baseLine - (k - 24) * gapUnit;
            }
            return baseLine - (k - 16) * gapUnit;
        }
        if ((k & 8) != 0) {
            return baseLine - (k - 8) * gapUnit;
        }

        return baseLine;
    }

    int findFreeSlot(Actor aactor[]) {
        for (int i = 0; i < aactor.length; i++)
            if (aactor[i] == null)
                return i;

        return -1;
    }

    /**
     * Places entry i on the row before row j at tenths of a cell, e.g. 5 tenths of 76 is 38; type
     * 19 also sets goalRow. With all 12 slots taken the entry is logged and dropped, though
     * advanceTo still moves spawnRow past it.
     */
    void spawnItem(int i, int j) {
        if (levelRows[i][1] == 19)
            goalRow = levelRows[i][0];
        int k = findFreeSlot(obstacles);
        if (k < 0) {
            System.out.println("VERDAMMTE SCHEISSE, Items-Array in Class Game zu klein");
            return;
        }
        j--;
        obstacleWidths[k] = cellWidth * levelRows[i][3] / 10;
        obstacles[k] = new Actor(levelRows[i][1], positionItem(j, obstacleWidths[k]), levelRows[i][2], cellWidth, 50, j, obstacleWidths[k], k, this);
        if (levelRows[i][2] < 0)
            obstacles[k].wasHit = true;
        // Lets removeItemsAt drop the actor when that row leaves the screen.
        obstacleRows[k] = j;
    }

    /**
     * Obstacle slots get row -1, so removeItemsAt, which matches row indices from 0 up, skips
     * them.
     */
    void clearSlot(Actor aactor[], int i) {
        if (aactor[i] != null) {
            aactor[i] = null;
            if (aactor == obstacles)
                obstacleRows[i] = -1;
        }
    }

    void removeItemsAt(int i) {
        for (int j = 0; j < obstacles.length; j++)
            if (obstacleRows[j] == i)
                clearSlot(obstacles, j);

    }

    /**
     * Only records the slot; paint clears it at the start of the next frame, before the draw loops
     * walk the arrays.
     */
    static void scheduleRemoval(int slot, boolean obstacle) {
        removePending = true;
        if (obstacle)
            pendingObstacle = slot;
        else
            pendingPickup = slot;
    }

    /**
     * Spawns entries from spawnRow while their row is below i, then stores i in drawnRow so each
     * row triggers spawning once.
     */
    void advanceTo(int i) {
        for (int j = spawnRow; i > levelRows[j][0]; j++) {
            spawnItem(j, i);
            spawnRow++;
        }

        drawnRow = i;
    }

    /**
     * Actors sit at shake - cursorRow * cellWidth plus their own x. Only unfinished ones drawn
     * between 24 pixels behind and 4 ahead of the runner get the contact test; a solid one that is
     * hit is finished and not painted this frame.
     */
    void drawItems(Graphics g) {
        int k = runner.getPosX();
        // Cleared before the contact checks so last frame's value does not carry into them.
        PlayerSprite.climbing = false;
        for (int i = 0; i < obstacles.length; i++) {
            if (obstacles[i] != null) {
                int l = shake - cursorRow * cellWidth + obstacles[i].getPosX();
                if (l + obstacles[i].drawOffsetX < k + 4 && l + obstacles[i].drawOffsetX > k - 24 && !obstacles[i].isFinished()) {
                    int ai[] = obstacles[i].getHitBox();
                    if (ai == null) {
                        obstacles[i].paint(g, l);
                        continue;
                    }
                    if (overlaps(runner.getBounds(), ai)) {
                        obstacles[i].onPlayerContact(runner);
                        if (obstacles[i].isSolid()) {
                            obstacles[i].finish();
                            continue;
                        }
                    }
                }
                obstacles[i].paint(g, l);
            }
        }

        for (int j = 0; j < pickups.length; j++)
            if (pickups[j] != null)
                pickups[j].drawAndMove(g);

    }

    void drawOverlay(Graphics g) {
        for (int i = 0; i < obstacles.length; i++)
            if (obstacles[i] != null) {
                int j = shake - cursorRow * cellWidth;
                obstacles[i].paintAt(g, j);
            }

        if (hasWalker) {
            int k = shake - cursorRow * cellWidth;
            walker.draw(g, k);
        }
    }

    /**
     * Compares only index 1 and index 3 of each array; drawItems has already checked the
     * horizontal range. For a = (100, 20) and b = (130, 20): 120 is not less than 130 - 10, and
     * 100 ≤ 150, so true.
     */
    boolean overlaps(int ai[], int ai1[]) {
        if (ai[1] + ai[3] < ai1[1] - ai1[3] / 2)
            return false;
        return ai[1] <= ai1[1] + ai1[3];
    }

    /**
     * At most one shot per 5 frames, as paint counts pickupCooldown down. The target is the walker
     * if set, else the nearest obstacle ahead, which may be null; with all three slots full
     * nothing fires.
     */
    void spawnPickup() {
        if (pickupCooldown > 0)
            return;
        pickupCooldown = 5;
        Actor obj;

        if (hasWalker) {
            obj = walker;
        } else {
            obj = findNearestItem(runner.getPosX());
        }
        int slot = findFreeSlot(pickups);
        if (slot > -1) {
            pickups[slot] = new Actor(slot, runner.getBounds(), obj, this);
            runner.startStop();
        }
    }

    /**
     * Picks the smallest non-negative screen x above i; returns null when there is none.
     */
    Actor findNearestItem(int i) {
        int i1 = -1;
        int j = 2000000;
        for (int k = 0; k < obstacles.length; k++) {
            if (obstacles[k] != null) {
                int l = obstacles[k].getScreenX();
                if (l > -1 && l < j && l > i) {
                    i1 = k;
                    j = l;
                }
            }
        }

        if (i1 > -1)
            return obstacles[i1];
        else
            return null;
    }

    /**
     * drawItems places actors as if every passed row were cellWidth wide. A 50 pixel gap leaving
     * the screen still advances cursorRow by one, so each obstacle gets the difference, 26 pixels
     * with 76 cells.
     */
    void moveItems() {
        for (int i = 0; i < obstacles.length; i++)
            if (obstacles[i] != null)
                obstacles[i].advance(cellWidth - 50);

    }

    /**
     * Besides drawing, drops the row that scrolled off, spawns entries for newly reached rows and
     * moves sliding platforms.
     */
    void drawTrack(Graphics g) {
        if (level == 5 && cursorRow < 40) {
            backdrop.skipType5 = false;
        }
        hasSpecial = false;
        // Below -2 * cellWidth - 12 (-164 for 76 cells) the leftmost row goes: shake grows by its
        // width, its obstacles are removed and cursorRow moves on, at most one row per frame.
        if (shake < cellWidth * -2 - 12) {
            if (rowData[cursorRow] == -1) {
                shake += 50;
                Actor.scroll(-1);
                moveItems();
            } else {
                shake += cellWidth;
            }
            removeItemsAt(cursorRow);
            scrolled = true;
            cursorRow++;
        }
        int j = shake;
        int k = cursorRow;
        for (; j < ScreenConstants.width + groundY && k < rowData.length; k++) {
            if (rowData[k] < 0) {
                j += 50;
                // lastSpawnRow makes each gap shift Actor only once.
                if (k > lastSpawnRow) {
                    Actor.scroll(1);
                    lastSpawnRow = k;
                }
                if (k > drawnRow) {
                    advanceTo(k);
                }
                if (level == 5)
                    backdrop.skipType5 = true;
            } else {
                if ((rowData[k] & 0x10) != 0) {
                    byte byte0 = rowData[k];
                    if ((byte0 & 8) != 0) {
                        byte0 -= 8;
                        hasSpecial = true;
                    }
                    if ((byte0 & 0x40) != 0 && byte0 > -1) {
                        byte0 -= 64;
                        specialRow = cursorRow;
                    }
                    if ((byte0 & 0x20) != 0) {
                        // A sliding platform is registered when its row is first reached, at baseY
                        // - (value - 48) * gapUnit: 49 starts at 175 moving up, 51 at 147 moving
                        // down.
                        if (k > drawnRow) {
                            slotY[slotCount] = baseY - (byte0 - 48) * gapUnit;
                            if (byte0 - 48 < 2)
                                slotDir[slotCount] = true;
                            else
                                slotDir[slotCount] = false;
                            markerRows[slotCount++] = k;
                        }
                        // It moves 2 pixels a frame and turns back below baseY or above bottomY
                        // plus the band height plus 2.
                        for (int i1 = 0; i1 < markerRows.length; i1++)
                            if (k == markerRows[i1]) {
                                if (slotDir[i1])
                                    slotY[i1] -= 2;
                                else
                                    slotY[i1] += 2;
                                if (slotY[i1] > baseY || slotY[i1] < bottomY + spans[0][1] + 2)
                                    slotDir[i1] = !slotDir[i1];
                                g.setClip(j, slotY[i1] - spans[0][1], groundY, spans[0][1]);
                                g.drawImage(obstacleImage, j, slotY[i1] - spans[0][2], 0);
                                break;
                            }

                    } else {
                        // Fixed platforms sit (value - 16) steps above baseY, e.g. 18 at 189 - 28
                        // = 161.
                        int j1 = baseY - (byte0 - 16) * gapUnit;
                        g.setClip(j, j1 - spans[0][1], groundY, spans[0][1]);
                        g.drawImage(obstacleImage, j, j1 - spans[0][2], 0);
                        // The twin from rowPatternsAlt is drawn as another platform if raised, or
                        // as a tile with the under-ground strip if positive.
                        if (hasSpecial) {
                            byte twinByte = rowPatternsAlt[level - 1][k - specialRow];
                            if ((twinByte & 0x10) != 0) {
                                int k1 = baseY - (twinByte - 16) * gapUnit;
                                g.setClip(j, k1 - spans[0][1], groundY, spans[0][1]);
                                g.drawImage(obstacleImage, j, k1 - spans[0][2], 0);
                            } else if (twinByte > 0) {
                                g.setClip(j, baseY - spans[twinByte][1], groundY, spans[twinByte][1]);
                                g.drawImage(obstacleImage, j, baseY - spans[twinByte][2], 0);
                                g.setClip(j, baseY, groundY, markerSpans[1]);
                                g.drawImage(obstacleImage, j, baseY - markerSpans[0], 0);
                            }
                        }
                    }
                } else {
                    // Plain tiles are bottom-aligned at baseY; every level but 2 adds the strip
                    // from markerSpans.
                    g.setClip(j, baseY - spans[rowData[k]][1], groundY, spans[rowData[k]][1]);
                    g.drawImage(obstacleImage, j, baseY - spans[rowData[k]][2], 0);
                    if (level != 2) {
                        g.setClip(j, baseY, groundY, markerSpans[1]);
                        g.drawImage(obstacleImage, j, baseY - markerSpans[0], 0);
                    }
                }
                j += cellWidth;
                if (k > drawnRow) {
                    advanceTo(k);
                }
            }
        }

    }

    /**
     * Level 5 wraps scrollSpeed every two screen widths and doubles the scroll rate past row 66.
     * Other levels tile the image twice: with width 240 and scrollSpeed -250 it wraps to -10, and
     * copies go at -10 and 230.
     */
    void drawBackdrop(Graphics g) {
        if (level == 5) {
            if (scrollSpeed < ScreenConstants.width * -2)
                scrollSpeed += ScreenConstants.width * 2;

            if (cursorRow > 66)
                scrollScale = 2;
            else
                scrollScale = 1;
            backdrop.drawRow(g, scrollSpeed);
            return;
        }
        int i = backgroundImage.getWidth();
        if (scrollSpeed < i * -1)
            scrollSpeed += i;
        g.drawImage(backgroundImage, scrollSpeed, horizonY, 0);
        if (scrollSpeed < 0)
            g.drawImage(backgroundImage, scrollSpeed + i, horizonY, 0);
        if (level == 4) {
            if (scrollSpeed < 0)
                checkpoint.draw(g, scrollSpeed + i + 65, horizonY + 27, 1);
            checkpoint.draw(g, scrollSpeed + 65, horizonY + 27, 0);
        }
    }

    static void requestRepaint() {
        repaintNeeded = true;
    }

    /**
     * Both flags are read and cleared in paint; the full form sets the plain one too.
     */
    static void requestFullRepaint() {
        fullRepaintNeeded = true;
        repaintNeeded = true;
    }

    public static void drawGameOver(Graphics g) {
        g.setColor(0xcc0099);
        g.setFont(HighScores.getBoldFont());
        g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
        g.drawImage(HighScores.loadImage("/res/m/BG"), 0, 0, 0);
        g.drawString("- GAME OVER -", ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("CONTINUE?", ScreenConstants.width / 2, ScreenConstants.height / 2 + 22, Graphics.TOP | Graphics.HCENTER);
        g.drawString("-> press 1", ScreenConstants.width / 2, ScreenConstants.height / 2 + 34, Graphics.TOP | Graphics.HCENTER);
        g.drawString("START NEW GAME?", ScreenConstants.width / 2, ScreenConstants.height / 2 + 54, Graphics.TOP | Graphics.HCENTER);
        g.drawString("-> press 9", ScreenConstants.width / 2, ScreenConstants.height / 2 + 66, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Shows the current player one-based, with a suffix when gameOver is set, and scores[0..2] as
     * points, bonus and total.
     */
    public static void drawScoreScreen(Graphics g, int scores[], boolean gameOver) {
        g.setColor(0xcc0099);
        g.setFont(HighScores.getBoldFont());
        g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
        g.drawImage(HighScores.loadImage("/res/m/BG"), 0, 0, 0);
        String s = "";
        if (gameOver)
            s = " game over";
        g.drawString("Player " + (GameState.getPlayerIndex(true) + 1) + s, ScreenConstants.width / 2, ScreenConstants.height / 2 + 16, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Punkte: " + scores[0], ScreenConstants.width / 2, ScreenConstants.height / 2 + 32, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Bonus: " + scores[1], ScreenConstants.width / 2, ScreenConstants.height / 2 + 48, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Gesamt: " + scores[2], ScreenConstants.width / 2, ScreenConstants.height / 2 + 72, Graphics.TOP | Graphics.HCENTER);
    }

    public void paint(Graphics g) {
        if (--pickupCooldown < 0)
            pickupCooldown = 0;
        // introTimer starts at 16 and the intro ends once it drops below 0, so it is shown for 17
        // frames.
        if (introStarted) {
            if (--introTimer < 0)
                introStarted = false;
            g.setColor(0xcc0099);
            g.setFont(HighScores.getBoldFont());
            g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
            g.drawImage(HighScores.loadImage("/res/m/BG"), 0, 0, 0);
            g.drawString("Player " + playerNumber, ScreenConstants.width / 2, ScreenConstants.height / 2 + 16, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Level " + level, ScreenConstants.width / 2, ScreenConstants.height / 2 + 32, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Area " + area, ScreenConstants.width / 2, ScreenConstants.height / 2 + 48, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        // Deferred removals happen before any loop walks obstacles or pickups.
        if (removePending) {
            removePending = false;
            if (pendingObstacle > -1) {
                clearSlot(obstacles, pendingObstacle);
                pendingObstacle = -1;
            }
            if (pendingPickup > -1) {
                clearSlot(pickups, pendingPickup);
                pendingPickup = -1;
            }
        }
        // Energy drops by 1 after the first 9 frames and then every 11, each time forcing a HUD
        // redraw.
        if (--energyTimer < 0) {
            repaintNeeded = true;
            energyTimer = 10;
            GameState.addEnergy(-1);
        }
        // The first frame draws the whole HUD background; later frames redraw its frame only when
        // asked.
        if (ready) {
            ready = false;
            ScoreHud.enable();
            ScoreHud.drawBackground(g);
        } else if (repaintNeeded || fullRepaintNeeded) {
            ScoreHud.drawHudFrame(g, repaintNeeded, fullRepaintNeeded);
            repaintNeeded = false;
            fullRepaintNeeded = false;
        }
        g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);

        // Scrolling first means track, items and runner all use this frame's offsets.
        updateScroll();

        g.setColor(skyColors[level - 1]);
        g.fillRect(0, bottomY, ScreenConstants.width, horizonY);
        g.setColor(groundColors[level - 1]);
        g.fillRect(0, horizonY + bgHeight, ScreenConstants.width, ScreenConstants.height);
        drawBackdrop(g);
        // drawTrack must come before drawItems and updateMotion, since it spawns actors, moves
        // platforms and drops rows that both rely on.
        drawTrack(g);
        drawItems(g);
        updateMotion();
        runner.paint(g);
        drawOverlay(g);

        if (message != null) {
            g.setColor(0xcc0099);
            g.setFont(HighScores.getBoldFont());
            g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
            g.drawString(message, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * hasWalker makes shots target the walker and drawOverlay draw it.
     */
    public void setWalker(Walker walker) {
        this.walker = walker;
        hasWalker = true;
    }

    /**
     * The text stays on screen every frame until replaced; the runner's tryHit is called as well.
     */
    public void setMessage(String s) {
        message = s;
        runner.tryHit();
    }

    Walker walker;
    byte energyTimer = 8;
    byte introTimer = 16;
}
