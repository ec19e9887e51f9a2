package unnamed;

import game.GameMidlet;

import java.util.Vector;

public final class PacketHandler {
	private MainGameScreen controller;

	private static PacketHandler instance;

	public static PacketHandler getInstance() {
		if (instance == null) {
			instance = new PacketHandler();
		}
		return instance;
	}

	public final void pause() {
		controller.showWaitingMessage();
	}

	public final void resume() {
		controller.showConnectFailed();
	}

	public final void stop() {
		controller.showDisconnected();
	}

	public final void handlePacket(Message msg) {
		try {
			switch (msg.type) {
			case 1:
				break;
			case 2:
				controller.showMessage(msg.stream().readUTF());
				break;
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
				controller.handleMoveUpdate(info);
				break;
			}
			case 6: {
				FrameData frameData = new FrameData();
				frameData.left = msg.stream().readShort();
				frameData.top = msg.stream().readShort();
				frameData.frameCount = msg.stream().readByte();
				frameData.right = msg.stream().readShort();
				frameData.bottom = msg.stream().readShort();
				frameData.startFrame = msg.stream().readByte();
				controller.handleTradeUpdate(frameData);
				break;
			}
			case 7: {
				SpawnPoint info = new SpawnPoint();
				info.id = msg.stream().readShort();
				info.kind = msg.stream().readByte();
				info.x = msg.stream().readShort();
				info.y = msg.stream().readShort();
				info.direction = msg.stream().readShort();
				controller.handleNpcUpdate(info);
				break;
			}
			case 8: {
				short entityId = msg.stream().readShort();
				controller.removeEntity(entityId);
				break;
			}
			case 9: {
				FrameData frameData = new FrameData();
				frameData.left = msg.stream().readShort();
				frameData.top = msg.stream().readShort();
				frameData.frameCount = msg.stream().readByte();
				frameData.right = msg.stream().readShort();
				frameData.bottom = msg.stream().readShort();
				frameData.startFrame = msg.stream().readByte();
				controller.handleEntityAction(frameData);
				break;
			}
			case 10: {
				FrameData deathData = new FrameData();
				deathData.left = msg.stream().readShort();
				deathData.top = msg.stream().readShort();
				deathData.right = msg.stream().readShort();
				deathData.bottom = msg.stream().readShort();
				controller.handleDeath(deathData);
				break;
			}
			case 11: {
				Game.scene.startRespawnCountdown();
				break;
			}
			case 12: {
				byte mapId = msg.stream().readByte();
				byte spawnX = msg.stream().readByte();
				byte spawnY = msg.stream().readByte();
				controller.onMapChange(mapId, spawnX, spawnY);
				break;
			}
			case 13: {
				byte count = msg.stream().readByte();
				Record[] entries = new Record[count];
				for (int idx = 0; idx < count; idx++) {
					entries[idx] = new Record();
					entries[idx].count = msg.stream().readInt();
					entries[idx].label = msg.stream().readUTF();
					entries[idx].flag = msg.stream().readByte();
					msg.stream().readByte();
					byte rewardCount = msg.stream().readByte();
					entries[idx].data = new byte[rewardCount];
					entries[idx].extra = new byte[rewardCount];
					for (int v = 0; v < rewardCount; v++) {
						entries[idx].data[v] = msg.stream().readByte();
						entries[idx].extra[v] = msg.stream().readByte();
					}
				}
				controller.loadCharacterList(entries);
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
					ItemInfo info = new ItemInfo();
					info.statIndex = msg.stream().readShort();
					info.stats = ResourceLoader.menus[msg.stream().readByte()];
					items.addElement(info);
				}
				controller.updateInventory(entityId, items);
				break;
			}
			case 16: {
				System.out.println("GET INV");
				int[] stats = new int[7];
				stats[0] = msg.stream().readInt();
				for (int x = 1; x < 7; x++) {
					stats[x] = msg.stream().readByte();
				}
				Vector items = new Vector();
				byte count = msg.stream().readByte();
				for (int idx = 0; idx < count; idx++) {
					ItemInfo info = new ItemInfo();
					info.statIndex = msg.stream().readShort();
					info.stats = ResourceLoader.menus[msg.stream().readByte()];
					items.addElement(info);
				}
				controller.updateStats(stats, items);
				break;
			}
			case 17: {
				SpriteInfo spriteInfo = new SpriteInfo();
				spriteInfo.positionX = msg.stream().readShort();
				spriteInfo.positionY = msg.stream().readShort();
				spriteInfo.type = msg.stream().readByte();
				spriteInfo.duration = msg.stream().readShort();
				spriteInfo.layer = msg.stream().readByte();
				spriteInfo.parts = new Frame[msg.stream().readByte()];
				for (int idx = 0; idx < spriteInfo.parts.length; idx++) {
					spriteInfo.parts[idx] = new Frame();
					spriteInfo.parts[idx].partId = msg.stream().readByte();
					spriteInfo.parts[idx].flip = msg.stream().readByte();
					spriteInfo.parts[idx].offsetX = msg.stream().readShort();
					spriteInfo.parts[idx].offsetY = msg.stream().readShort();
					spriteInfo.parts[idx].delay = msg.stream().readShort();
				}
				controller.handleSpawnBatch(spriteInfo);
				break;
			}
			case 18: {
				short entityId = msg.stream().readShort();
				ItemInfo info = new ItemInfo();
				info.statIndex = msg.stream().readShort();
				info.stats = ResourceLoader.menus[msg.stream().readByte()];
				controller.handlePickupItem(entityId, info);
				break;
			}
			case 19: {
				short entityId = msg.stream().readShort();
				Drop drop = new Drop();
				drop.itemId = msg.stream().readShort();
				drop.count = msg.stream().readByte();
				drop.chance = msg.stream().readShort();

				controller.handlePickupGold(entityId, drop);
				break;
			}
			case 21: {
				Attributes attributes = new Attributes();
				attributes.hp = msg.stream().readShort();
				attributes.mp = msg.stream().readShort();
				for (int x = 0; x < 10; x++) {
					attributes.skillLevels[x] = msg.stream().readShort();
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
				byte subtype = msg.stream().readByte();
				if (subtype == 0) {
					byte count = msg.stream().readByte();
					byte[] data = new byte[count];
					for (int v = 0; v < count; v++) {
						data[v] = msg.stream().readByte();
					}
					controller.updateChatList(data);
				}

				if (subtype == 1) {
					Vector items = new Vector();
					byte count = msg.stream().readByte();
					for (int idx = 0; idx < count; idx++) {
						ItemInfo info = new ItemInfo();
						info.dirty = true;
						info.equipped = true;
						info.stats = ResourceLoader.menus[msg.stream().readByte()];
						items.addElement(info);
					}
					System.out.println(items.size());
					controller.setChatList(items);
				}
				break;
			}
			case 24: {
				Game.closeScreen();
				break;
			}
			case 25: {
				for (int x = 0; x < 7; x++) {
					ResourceLoader.events[x] = new ShortPair(msg.stream().readShort(),
							msg.stream().readShort());
				}
				byte count = msg.stream().readByte();
				ResourceLoader.menus = new Menu[count + 1];
				for (int idx = 0; idx < count; idx++) {
					byte index = msg.stream().readByte();
					ResourceLoader.menus[index] = new Menu();
					ResourceLoader.menus[index].index = index;
					ResourceLoader.menus[index].name = msg.stream().readUTF();
					ResourceLoader.menus[index].kind = msg.stream().readByte();
					ResourceLoader.menus[index].tier = msg.stream().readByte();
					msg.stream().readByte();
					ResourceLoader.menus[index].slot = msg.stream().readByte();
					ResourceLoader.menus[index].quality = msg.stream().readByte();
					ResourceLoader.menus[index].price = msg.stream().readShort();
					for (int v = 0; v < 10; v++) {
						ResourceLoader.menus[index].stats[v] = msg.stream()
								.readShort();
					}
					ResourceLoader.menus[index].experience = msg.stream().readInt();
					ResourceLoader.menus[index].flags = msg.stream().readByte();
				}
				break;
			}
			case 26: {
				byte count = msg.stream().readByte();
				for (int idx = 0; idx < count; idx++) {
					byte index = msg.stream().readByte();
					ResourceLoader.monsterTypes[index].name = msg.stream().readUTF();
					msg.stream().readByte();
					msg.stream().readByte();
					ResourceLoader.monsterTypes[index].hp = msg.stream().readShort();
					ResourceLoader.monsterTypes[index].exp = msg.stream()
							.readShort();
					ResourceLoader.monsterTypes[index].gold = msg.stream()
							.readShort();
					ResourceLoader.monsterTypes[index].level = msg.stream().readByte();
					ResourceLoader.monsterTypes[index].kind = msg.stream().readByte();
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
				if (url.equals("")) {
					Game.showMessage(content, false);
				} else {
					Game.scene.facingChanged = true;
					PlatformLinkCallback callback = new PlatformLinkCallback(this, url);
					Game.dialog.modal = false;
					Game.dialog.open(content, new MenuItem("OK", callback), new MenuItem("", callback), 
							new MenuItem("Đóng", new DisconnectCallback(this)));
					Game.screen = Game.dialog;
				}
				break;
			}
			case 38: {
				String text = msg.stream().readUTF();
				MainGameScreen.pendingText = text;
				break;
			}
			case 39: {
				String name = msg.stream().readUTF();
				boolean success = msg.stream().readBoolean();
				String phoneNumberText = msg.stream().readUTF();
				String phoneNumber = msg.stream().readUTF();
				if (!success)
				{
					Game.showMessage("Xin chọn nick khác", false);
					return;
				}
				GameMidlet.runAsync(phoneNumberText + name + " " + Game.session.account.getName(), 
						"sms://" + phoneNumber, new RegisterSuccessCallback(this), new RegisterFailedCallback(this));
			}
				break;
			}
		} catch (Exception ex) {
			Exception alpha = ex;
			ex.printStackTrace();
		}
	}

	public final void setController(MainGameScreen controller) {
		this.controller = controller;
	}
}
