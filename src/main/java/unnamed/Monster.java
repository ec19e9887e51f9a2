/*
 * Drives a map monster as a tick-based state machine on top of Combatant. setKind copies stats
 * from the monster type table, spawnAt copies speed and height from it, setPosition picks a walk
 * target, and knockback and startHurt interrupt the walk. update advances the current state once
 * per call. The state and the stance timer pick the pose, the walk picks the direction, and paint
 * turns both into a cell of the type's sprite strip through frameIndexTable. The states are 0
 * idle, 2 walking to the target, 3 a seven-tick pose 2 that then resumes walking, 4 an eight-tick
 * pose 3 once hp reaches 0, and 5 a sliding knockback.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster extends Combatant
{

    /**
     * Index into ResourceLoader.monsterTypes. Only 0..10 are filled there, so other values fail when
     * used.
     */
    private short typeId;
    private short colorA;		// target x
    private short colorB;		// target y
    /**
     * Current state, handled in update. State 1 and any unknown value do nothing there.
     */
    private short state;
    /**
     * Pose column 0..3 of frameIndexTable. It is forced to 3 whenever recoil is nonzero.
     */
    private short pose;
    /**
     * Per-tick displacement used by state 5 and halved after each use.
     */
    private short moveX;
    private short moveY;
    private short speed;
    /**
     * Ticks spent in the current state. States 2 to 5 count it up and reset it.
     */
    private short stateTime;
    
    private static int[][][] frameIndexTable;

    public final String describe()
    {
        return ResourceLoader.monsterTypes[typeId].name;
    }

    public final void setKind(byte kind)
    {
        typeId = kind;
        // Stats come from SpriteDef fields with different names: price gives maxHp, hp gives
        // attack, mp gives defense, type gives hitChance, and level gives defenseChance.
        maxHp = ResourceLoader.monsterTypes[kind].price;
        attack = ResourceLoader.monsterTypes[kind].hp;
        defense = ResourceLoader.monsterTypes[kind].mp;
        hitChance = ResourceLoader.monsterTypes[kind].type;
        defenseChance = ResourceLoader.monsterTypes[kind].level;
        // The target HUD shows "LV" from level, which nothing else sets on a monster.
        level = ResourceLoader.monsterTypes[kind].level;
    }

    public final void paint(Graphics g)
    {
        // maxHp stays 0 until setKind runs, so a monster whose kind was never set draws nothing.
        if (maxHp == 0)
        {
            return;
        }
        if (recoil != 0)
        {
            pose = 3;
        }
        // The table is indexed by [layout][direction][pose]. update sets direction from
        // the walk: 3 = +x, 2 = -x, 1 = -y, 0 = +y.
        int frame = frameIndexTable[ResourceLoader.monsterTypes[typeId].colorA][direction][pose];
        g.drawImage(ResourceLoader.shadowImage, posX, posY, Graphics.VCENTER | Graphics.HCENTER);
        // Source cells are pad pixels tall and height pixels wide, stacked vertically. The sprite
        // is placed padY left of and flags above the shadow centre, then moved by recoil and the
        // offsets. With layout 0, direction 3 and pose 1 the cell is 13, at source y 13 × pad.
        g.drawRegion(ResourceLoader.monsterTypes[typeId].image, 0, frame * ResourceLoader.monsterTypes[typeId].pad, ResourceLoader.monsterTypes[typeId].height, ResourceLoader.monsterTypes[typeId].pad, 0, posX - ResourceLoader.monsterTypes[typeId].padY + offsetX, posY - ResourceLoader.monsterTypes[typeId].flags + recoil + offsetY, 0);
    }

    public final void paintAt(Graphics g, int xi, int yi)
    {
        if (maxHp == 0)
        {
            return;
        }
        if (recoil != 0)
        {
            pose = 3;
        }
        // Always uses direction 0, and draws with no shadow, recoil or offsets.
        int frame = frameIndexTable[ResourceLoader.monsterTypes[typeId].colorA][0][pose];
        g.drawRegion(ResourceLoader.monsterTypes[typeId].image, 0, frame * ResourceLoader.monsterTypes[typeId].pad, ResourceLoader.monsterTypes[typeId].height, ResourceLoader.monsterTypes[typeId].pad, 0, xi - ResourceLoader.monsterTypes[typeId].padY, yi - ResourceLoader.monsterTypes[typeId].flags, 0);
    }

    public final void knockback(int xi, int yi)
    {
        state = 5;
        stateTime = 0;
        System.out.println("DX=" + xi + "DY=" + yi);
        moveX = (short) xi;
        moveY = (short) yi;
    }

    public final void setPosition(short xi, short yi)
    {
        colorA = xi;
        // Random.nextInt() % 8 lies in -7..7, so the target y lands between yi - 11 and yi + 3.
        colorB = (short) ((yi - 4) + (Game.random.nextInt() % 8));
        // Compares against the unjittered yi. A monster already at (xi, yi) therefore goes idle
        // even though colorB differs from yi.
        if (posX == xi && posY == yi)
        {
            state = 0;
        } else
        {
            state = 2;
        }
    }

    public final void spawnAt(SpawnPoint spawnPoint)
    {
        posX = spawnPoint.x;
        // Applies the same jitter as setPosition, so the monster starts between spawn y - 11 and
        // spawn y + 3.
        posY = (short) ((spawnPoint.y - 4) + (Game.random.nextInt() % 8));
        // stance and hp both start from the spawn's hp value.
        stance = hp = spawnPoint.hp;
        state = 0;
        stateTime = 0;
        moveX = 0;
        moveY = 0;
        typeId = spawnPoint.monsterType;
        speed = ResourceLoader.monsterTypes[typeId].colorB;
        height = ResourceLoader.monsterTypes[typeId].width;
    }

    public final void update()
    {
        // The base update runs before the stance timer and the state step.
        super.update();
        if (stanceTimer > 0)
        {
            stanceTimer--;
            // When the timer runs out, stance is clamped at 0 and committed to hp. A zero
            // value starts state 4.
            if (stanceTimer == 0)
            {
                if (stance < 0)
                {
                    stance = 0;
                }
                hp = stance;
                if (hp == 0)
                {
                    state = 4;
                }
            }
        }
        switch (state)
        {
            case 0:
                pose = 0;
                return;

            case 1:
            default:
                return;

            case 2:
                // stateTime cycles through 0..6, giving pose 0 for three ticks and pose 1 for
                // four.
                stateTime++;
                if (stateTime > 6)
                {
                    stateTime = 0;
                }
                if (stateTime > 2)
                {
                    pose = 1;
                } else
                {
                    pose = 0;
                }
                boolean xReached = false;
                boolean yReached = false;
                int distX = Math.abs(posX - colorA);
                int distY = Math.abs(posY - colorB);
                // x snaps to the target when it is within speed, inclusive; y snaps only when it
                // is strictly within speed. With posX 10, target 25 and speed 4, x does not snap:
                // it moves to 14 and faces direction 3.
                if (distX <= speed)
                {
                    posX = colorA;
                    xReached = true;
                }
                if (distY < speed)
                {
                    posY = colorB;
                    yReached = true;
                }
                if (xReached && yReached)
                {
                    moveY = 0;
                    moveX = 0;
                    stateTime = 0;
                    state = 0;
                    return;
                }
                // x is moved first, and y changes only once x equals its target, so each path has
                // two straight legs.
                if (posX < colorA)
                {
                    posX += speed;
                    direction = 3;
                } else if (posX > colorA)
                {
                    posX -= speed;
                    direction = 2;
                } else if (posY > colorB)
                {
                    posY -= speed;
                    direction = 1;
                } else if (posY < colorB)
                {
                    direction = 0;
                    posY += speed;
                    return;
                }
                break;

            case 5:
                pose = 3;
                stateTime++;
                // Each tick adds the displacement and then halves it with an arithmetic shift. A
                // moveX of 16 moves 16, 8, 4, 2 and 1, then 0, for 31 pixels in all.
                posX += moveX;
                posY += moveY;
                moveX >>= 1;
                moveY >>= 1;
                // Game.scene.addAt is called once, on the fifth tick of this state.
                if (stateTime == 5)
                {
                    Game.scene.addAt(posX, posY);
                }
                // From the eighth tick on, each call sets active.
                if (stateTime > 7)
                {
                    active = true;
                    return;
                }
                break;

            case 3:
                pose = 2;
                stateTime++;
                // After seven ticks in pose 2, walking resumes toward the previous target.
                if (stateTime > 6)
                {
                    stateTime = 0;
                    state = 2;
                    return;
                }
                break;

            case 4:
                pose = 3;
                stateTime++;
                if (stateTime == 5)
                {
                    Game.scene.addAt(posX, posY);
                }
                // Holds pose 3 for eight ticks and then goes idle; hp has already been committed
                // as 0.
                if (stateTime > 7)
                {
                    stateTime = 0;
                    state = 0;
                    return;
                }
                break;
        }
    }

    public final void startHurt()
    {
        // Stops any knockback slide and restarts the tick count for state 3.
        state = 3;
        moveY = 0;
        moveX = 0;
        stateTime = 0;
    }

    static
    {
        // Indexed as [layout][direction][pose]. Layout 0 has sixteen distinct cells. Layout 1
        // reuses the rows for directions 0 and 1 as directions 2 and 3. Layout 2 uses the same
        // four cells for every direction.
        frameIndexTable = (new int[][][]
                {
                    {
                        {
                            0, 1, 2, 3
                        },
                        {
                            4, 5, 6, 7
                        },
                        {
                            8, 9, 10, 11
                        },
                        {
                            12, 13, 14, 15
                        }
                    },
                    {
                        {
                            0, 1, 2, 3
                        },
                        {
                            4, 5, 6, 7
                        },
                        {
                            0, 1, 2, 3
                        },
                        {
                            4, 5, 6, 7
                        }
                    },
                    {
                        {
                            0, 1, 2, 3
                        },
                        {
                            0, 1, 2, 3
                        },
                        {
                            0, 1, 2, 3
                        },
                        {
                            0, 1, 2, 3
                        }
                    }
                });
    }
}
