/*
 * Dispatches server packets by command number, reading each payload field by field from
 * msg.stream() in a fixed order. Most cases build a small data object and pass it to the
 * MainGameScreen set through setController. Others fill the shared static tables in ResourceLoader
 * and SkillTable, which later packets index into. The handler is a lazily created singleton. Any
 * exception while reading is caught and printed, so the rest of that packet is dropped and no
 * partial result is passed on.
 */
package unnamed;

import game.GameMidlet;

import java.util.Vector;

public final class PacketHandler implements Handler {
	private MainGameScreen controller;

	private static PacketHandler instance;

	/**
	 * Created on the first call; later calls return the same object, so a controller set once
	 * stays in place for every packet.
	 */
	public static PacketHandler getInstance() {
		if (instance == null) {
			instance = new PacketHandler();
		}
		return instance;
	}

	/**
	 * The connection callbacks only forward to the controller, so setController must run before
	 * the first connection event.
	 */
	public final void onConnected() {
		controller.showWaitingMessage();
	}

	public final void onConnectFailed() {
		controller.showConnectFailed();
	}

	public final void onDisconnect() {
		controller.showDisconnected();
	}

	/**
	 * Has no per-frame work; all work is done in handlePacket.
	 */
	public final void update() {
	}

	public final void handlePacket(Packet msg) {
		// Each read must match the order and width the server writes. Skipping or reordering one
		// read shifts every later field of the packet.
		try {
			switch (msg.command) {
			// Command 1 carries nothing to read.
			case 1:
				break;
			case 2:
				controller.showMessage(msg.stream().readUTF());
				break;
			// The fixed order is short id, UTF name, hp/maxHp/mp/maxMp shorts, gender and class
			// bytes, strength and agility, five byte fields, exp, seven stats, then three slot
			// bytes.
			case 3: {
				CharacterData character = new CharacterData();
				character.id = msg.stream().readShort();
				character.name = msg.stream().readUTF();
				character.hp = msg.stream().readShort();
				character.maxHp = msg.stream().readShort();
				character.mp = msg.stream().readShort();
				character.maxMp = msg.stream().readShort();
				character.gender = msg.stream().readByte();
				character.classId = msg.stream().readByte();
				character.strength = msg.stream().readShort();
				character.agility = msg.stream().readShort();
				character.level = msg.stream().readByte();
				character.rank = msg.stream().readByte();
				character.faction = msg.stream().readByte();
				character.mapId = msg.stream().readByte();
				character.mapIndex = msg.stream().readByte();
				character.exp = msg.stream().readShort();
				character.stat1 = msg.stream().readShort();
				character.stat2 = msg.stream().readShort();
				character.stat3 = msg.stream().readShort();
				character.stat4 = msg.stream().readShort();
				character.stat5 = msg.stream().readShort();
				character.stat6 = msg.stream().readShort();
				character.stat7 = msg.stream().readShort();
				character.slots[0] = msg.stream().readByte();
				character.slots[1] = msg.stream().readByte();
				character.slots[2] = msg.stream().readByte();
				controller.loadMainCharacter(character);
				break;
			}
			case 4:
				// A batch of 8-byte records (byte, byte, short, short, short) read until the
				// stream is empty; for example, a 24-byte payload gives three updates.
				while (msg.stream().available() > 0) {
					byte entityType = msg.stream().readByte();
					byte entityId = msg.stream().readByte();
					short offsetX = msg.stream().readShort();
					short offsetY = msg.stream().readShort();
					short velocityX = msg.stream().readShort();

					controller.updateEntity(entityType, entityId, offsetX,
							offsetY, velocityX);
				}
				break;
			case 5: {
				ItemInfo2 info = new ItemInfo2();
				info.itemId = msg.stream().readShort();
				info.name = msg.stream().readUTF();
				info.attack = msg.stream().readShort();
				info.defense = msg.stream().readShort();
				info.hpBonus = msg.stream().readShort();
				info.mpBonus = msg.stream().readShort();
				info.strBonus = msg.stream().readShort();
				info.agiBonus = msg.stream().readShort();
				info.level = msg.stream().readByte();
				info.rarity = msg.stream().readByte();
				controller.handlePlayerDetails(info);
				break;
			}
			// Commands 6 and 9 share this layout and differ only in the controller method, 6 for a
			// character being hit and 9 for a monster.
			case 6: {
				FrameData frameData = new FrameData();
				frameData.attackerId = msg.stream().readShort();
				frameData.targetId = msg.stream().readShort();
				frameData.skillId = msg.stream().readByte();
				frameData.damage = msg.stream().readShort();
				frameData.targetHp = msg.stream().readShort();
				frameData.hitType = msg.stream().readByte();
				controller.handleCharacterHit(frameData);
				break;
			}
			case 7: {
				SpawnPoint info = new SpawnPoint();
				info.id = msg.stream().readShort();
				info.monsterType = msg.stream().readByte();
				info.x = msg.stream().readShort();
				info.y = msg.stream().readShort();
				info.hp = msg.stream().readShort();
				controller.handleMonsterSpawn(info);
				break;
			}
			case 8: {
				short entityId = msg.stream().readShort();
				controller.removeEntity(entityId);
				break;
			}
			case 9: {
				FrameData frameData = new FrameData();
				frameData.attackerId = msg.stream().readShort();
				frameData.targetId = msg.stream().readShort();
				frameData.skillId = msg.stream().readByte();
				frameData.damage = msg.stream().readShort();
				frameData.targetHp = msg.stream().readShort();
				frameData.hitType = msg.stream().readByte();
				controller.handleMonsterHit(frameData);
				break;
			}
			// Has the same layout as a hit packet but without the skill and hit-type bytes.
			case 10: {
				FrameData deathData = new FrameData();
				deathData.attackerId = msg.stream().readShort();
				deathData.targetId = msg.stream().readShort();
				deathData.damage = msg.stream().readShort();
				deathData.targetHp = msg.stream().readShort();
				controller.handleMonsterAttack(deathData);
				break;
			}
			// Carries no payload and starts the respawn countdown directly on the scene.
			case 11: {
				Game.scene.startRespawnCountdown();
				break;
			}
			case 12: {
				// The values are signed bytes, so map id and spawn coordinates range from -128 to
				// 127.
				byte mapId = msg.stream().readByte();
				byte spawnX = msg.stream().readByte();
				byte spawnY = msg.stream().readByte();
				controller.onMapChange(mapId, spawnX, spawnY);
				break;
			}
			case 13: {
				byte count = msg.stream().readByte();
				// A negative count makes the array allocation throw, which ends up in the catch
				// below.
				Record[] entries = new Record[count];
				for (int idx = 0; idx < count; idx++) {
					entries[idx] = new Record();
					entries[idx].count = msg.stream().readInt();
					entries[idx].label = msg.stream().readUTF();
					entries[idx].flag = msg.stream().readByte();
					// This byte is read only to stay aligned with the next field.
					msg.stream().readByte();
					// Each reward is a pair of bytes stored in parallel arrays data and extra.
					byte rewardCount = msg.stream().readByte();
					entries[idx].data = new byte[rewardCount];
					entries[idx].extra = new byte[rewardCount];
					for (int v = 0; v < rewardCount; v++) {
						entries[idx].data[v] = msg.stream().readByte();
						entries[idx].extra[v] = msg.stream().readByte();
					}
				}
				controller.showCharList(entries);
				break;
			}
			case 14: {
				Game.showMessage("Xin ch\u1ecdn t\u00ean nh\u00e2n v\u1eadt kh\u00e1c", false);
				break;
			}
			case 15: {
				System.out.println("GET WEARING");
				Vector items = new Vector();
				short entityId = msg.stream().readShort();
				byte count = msg.stream().readByte();
				for (int idx = 0; idx < count; idx++) {
					ItemDescriptor info = new ItemDescriptor();
					info.slotIndex = msg.stream().readShort();
					// The byte is an index into the template table filled by command 25, so that
					// packet must arrive first.
					info.template = ResourceLoader.itemTemplates[msg.stream().readByte()];
					items.addElement(info);
				}
				controller.updateWornItems(entityId, items);
				break;
			}
			case 16: {
				System.out.println("GET INV");
				// The first stat is a full int; the other six are single signed bytes.
				int[] stats = new int[7];
				stats[0] = msg.stream().readInt();
				for (int x = 1; x < 7; x++) {
					stats[x] = msg.stream().readByte();
				}
				Vector items = new Vector();
				byte count = msg.stream().readByte();
				for (int idx = 0; idx < count; idx++) {
					ItemDescriptor info = new ItemDescriptor();
					info.slotIndex = msg.stream().readShort();
					info.template = ResourceLoader.itemTemplates[msg.stream().readByte()];
					items.addElement(info);
				}
				controller.updateInventory(stats, items);
				break;
			}
			case 17: {
				SpriteInfo spriteInfo = new SpriteInfo();
				spriteInfo.positionX = msg.stream().readShort();
				spriteInfo.positionY = msg.stream().readShort();
				spriteInfo.type = msg.stream().readByte();
				spriteInfo.duration = msg.stream().readShort();
				spriteInfo.layer = msg.stream().readByte();
				// The part count comes from one byte, and each part is two bytes followed by three
				// shorts.
				spriteInfo.parts = new Frame[msg.stream().readByte()];
				for (int idx = 0; idx < spriteInfo.parts.length; idx++) {
					spriteInfo.parts[idx] = new Frame();
					spriteInfo.parts[idx].kind = msg.stream().readByte();
					spriteInfo.parts[idx].level = msg.stream().readByte();
					spriteInfo.parts[idx].valueA = msg.stream().readShort();
					spriteInfo.parts[idx].valueB = msg.stream().readShort();
					spriteInfo.parts[idx].valueC = msg.stream().readShort();
				}
				controller.handleMonsterKill(spriteInfo);
				break;
			}
			case 18: {
				short entityId = msg.stream().readShort();
				ItemDescriptor info = new ItemDescriptor();
				info.slotIndex = msg.stream().readShort();
				info.template = ResourceLoader.itemTemplates[msg.stream().readByte()];
				controller.handlePickupItem(entityId, info);
				break;
			}
			case 19: {
				short entityId = msg.stream().readShort();
				Drop drop = new Drop();
				drop.itemId = msg.stream().readShort();
				drop.count = msg.stream().readByte();
				drop.itemType = msg.stream().readShort();

				controller.handlePickupGold(entityId, drop);
				break;
			}
			case 21: {
				Attributes attributes = new Attributes();
				attributes.slotIndex = msg.stream().readShort();
				attributes.maxDurability = msg.stream().readShort();
				// Exactly ten shorts fill durabilities in order.
				for (int x = 0; x < 10; x++) {
					attributes.durabilities[x] = msg.stream().readShort();
				}
				controller.handleItemUpdate(attributes);
				break;
			}
			case 22: {
				short entityId = msg.stream().readShort();
				byte entityType = msg.stream().readByte();
				short hpDelta = msg.stream().readShort();
				short mpDelta = msg.stream().readShort();
				controller.handleHpMpChange(entityId, entityType, hpDelta,
						mpDelta);
				break;
			}
			case 23: {
				// Subtype 0 reads a byte list and subtype 1 a list of template indexes; any other
				// subtype reads nothing more.
				byte subtype = msg.stream().readByte();
				if (subtype == 0) {
					byte count = msg.stream().readByte();
					byte[] data = new byte[count];
					for (int v = 0; v < count; v++) {
						data[v] = msg.stream().readByte();
					}
					controller.showShopStacks(data);
				}

				if (subtype == 1) {
					Vector items = new Vector();
					byte count = msg.stream().readByte();
					for (int idx = 0; idx < count; idx++) {
						ItemDescriptor info = new ItemDescriptor();
						// Shop entries have no slot index and are flagged loaded and equipped from
						// the start.
						info.loaded = true;
						info.equipped = true;
						info.template = ResourceLoader.itemTemplates[msg.stream().readByte()];
						items.addElement(info);
					}
					System.out.println(items.size());
					controller.showShopItems(items);
				}
				break;
			}
			case 24: {
				// Commands 24, 34 and 36 carry no payload and all just close the current screen.
				Game.closeScreen();
				break;
			}
			case 25: {
				for (int x = 0; x < 7; x++) {
					// Seven coordinate pairs, two shorts each, fill the events table.
					ResourceLoader.events[x] = new ShortPoint(msg.stream().readShort(),
							msg.stream().readShort());
				}
				byte count = msg.stream().readByte();
				// The table is replaced and sized count+1 and indexed by the sent index, so
				// indexes 0..count fit. For example, count 3 gives 4 slots and index 4 would
				// throw. Descriptors made earlier keep references to the old templates.
				ResourceLoader.itemTemplates = new ItemTemplate[count + 1];
				for (int idx = 0; idx < count; idx++) {
					byte index = msg.stream().readByte();
					ResourceLoader.itemTemplates[index] = new ItemTemplate();
					ResourceLoader.itemTemplates[index].iconIndex = index;
					ResourceLoader.itemTemplates[index].name = msg.stream().readUTF();
					ResourceLoader.itemTemplates[index].kind = msg.stream().readByte();
					ResourceLoader.itemTemplates[index].gender = msg.stream().readByte();
					// Read and discarded to keep alignment.
					msg.stream().readByte();
					ResourceLoader.itemTemplates[index].classId = msg.stream().readByte();
					ResourceLoader.itemTemplates[index].requiredLevel = msg.stream().readByte();
					ResourceLoader.itemTemplates[index].price = msg.stream().readShort();
					for (int v = 0; v < 10; v++) {
						ResourceLoader.itemTemplates[index].stats[v] = msg.stream()
								.readShort();
					}
					ResourceLoader.itemTemplates[index].durability = msg.stream().readInt();
					ResourceLoader.itemTemplates[index].variant = msg.stream().readByte();
				}
				break;
			}
			case 26: {
				byte count = msg.stream().readByte();
				for (int idx = 0; idx < count; idx++) {
					byte index = msg.stream().readByte();
					// The existing monsterTypes entries are updated in place, so they must already
					// exist; the two bytes after the name are skipped.
					ResourceLoader.monsterTypes[index].name = msg.stream().readUTF();
					msg.stream().readByte();
					msg.stream().readByte();
					ResourceLoader.monsterTypes[index].hp = msg.stream().readShort();
					ResourceLoader.monsterTypes[index].mp = msg.stream()
							.readShort();
					ResourceLoader.monsterTypes[index].price = msg.stream()
							.readShort();
					ResourceLoader.monsterTypes[index].level = msg.stream().readByte();
					ResourceLoader.monsterTypes[index].type = msg.stream().readByte();
				}
				break;
			}
			case 27: {
				short entityId = msg.stream().readShort();
				String chatMsg = msg.stream().readUTF();
				controller.handleChat(entityId, chatMsg);
				break;
			}
			case 28: {
				short itemIndex = msg.stream().readShort();
				controller.handleSellItem(itemIndex);
				break;
			}
			case 30: {
				short entityId = msg.stream().readShort();
				short level = msg.stream().readShort();
				int exp = msg.stream().readInt();

				controller.handleXpGain(entityId, level, exp);
				break;
			}
			case 32: {
				short entityId = msg.stream().readShort();
				ItemInfo3[] items = new ItemInfo3[msg.stream().readByte()];
				for (int i = 0; i < items.length; i++) {
					items[i] = new ItemInfo3();
					items[i].label = msg.stream().readUTF();
					items[i].index = msg.stream().readInt();
				}
				controller.handleEquipChange(entityId, items);
				break;
			}
			case 33: {
				short entityId = msg.stream().readShort();
				byte level = msg.stream().readByte();
				controller.handleLevelUp(entityId, level);
				break;
			}
			case 34: {
				Game.closeScreen();
				break;
			}
			case 35:
				// Four blocks in fixed order: 5x3x10 damage bytes, 5x3 costs, 5x3 prices and
				// 5x3x10 hit bytes, 330 bytes in all. Values are unsigned, 0..255.
				for (int x = 0; x < 5; x++) {
					for (int m = 0; m < 3; m++) {
						for (int i = 0; i < 10; i++) {
							SkillTable.damageTable[x][m][i] = (msg.stream()
									.readUnsignedByte());
						}
					}
				}
				for (int x = 0; x < 5; x++) {
					for (int m = 0; m < 3; m++) {
						// The cost is sent in hundreds, so a byte of 12 becomes 1200.
						SkillTable.costTable[x][m] = (short) (msg.stream()
								.readUnsignedByte() * 100);
					}
				}
				for (int x = 0; x < 5; x++) {
					for (int m = 0; m < 3; m++) {
						SkillTable.priceTable[x][m] = (short) msg.stream()
								.readUnsignedByte();
					}
				}
				for (int x = 0; x < 5; x++) {
					for (int m = 0; m < 3; m++) {
						for (int i = 0; i < 10; i++) {
							SkillTable.hitTable[x][m][i] = (msg.stream()
									.readUnsignedByte());
						}
					}
				}
				break;
			case 36: {
				Game.closeScreen();
				break;
			}
			case 37: {
				String content = msg.stream().readUTF();
				String url = msg.stream().readUTF();
				// An empty link shows a plain message. Otherwise a dialog is built whose first two
				// items share the link callback and whose third uses DisconnectCallback, and it
				// becomes the current screen.
				if (url.equals("")) {
					Game.showMessage(content, false);
				} else {
					Game.scene.facingChanged = true;
					PlatformLinkCallback callback = new PlatformLinkCallback(this, url);
					Game.dialog.visible = false;
					Game.dialog.setMessage(content, new MenuItem("OK", callback), new MenuItem("", callback), 
							new MenuItem("Đóng", new DisconnectCallback(this)));
					Game.screen = Game.dialog;
				}
				break;
			}
			case 38: {
				String text = msg.stream().readUTF();
				// The text is only stored in a static field for MainGameScreen to pick up.
				MainGameScreen.pendingText = text;
				break;
			}
			case 39: {
				String name = msg.stream().readUTF();
				// All four fields are read before success is checked, so the packet is fully
				// consumed on either branch; the failure return leaves handlePacket.
				boolean success = msg.stream().readBoolean();
				String phoneNumberText = msg.stream().readUTF();
				String phoneNumber = msg.stream().readUTF();
				if (!success)
				{
					Game.showMessage("Xin chọn nick khác", false);
					return;
				}
				GameMidlet.startConnection(phoneNumberText + name + " " + Game.connection.passwordField.getText(), 
						"sms://" + phoneNumber, new RegisterSuccessCallback(this), new RegisterFailedCallback(this));
			}
				break;
			}
		} catch (Exception ex) {
			// Only logs; nothing is reported to the controller.
			ex.printStackTrace();
		}
	}

	/**
	 * Must be called before packets that reach the controller; until then those cases throw and
	 * are swallowed by the catch.
	 */
	public final void setController(MainGameScreen controller) {
		this.controller = controller;
	}
}
