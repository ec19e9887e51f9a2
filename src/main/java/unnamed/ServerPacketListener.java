/*
 * Callback interface whose methods each receive either values already parsed into typed arguments,
 * such as items, stats, player info and attack results, or the whole Packet for the implementer to
 * read. Login success, login failure, session end and several other notifications take no
 * arguments. Every method returns void, so implementers report nothing back to the caller.
 */
package unnamed;

import java.util.Vector;

public interface ServerPacketListener {
	void onItemInfo(ItemRecord record);

	void onItemUpdate(ItemRecord record);

	void onItemAdd(ItemRecord record);

	void onFrameInfo(FrameData frameInfo);

	void onUnitTemplate(SpawnPoint template);

	void onPlayerId(short id);

	void onEntitySpawn(byte entityType, byte param1, short param2, short param3, short param4);

	void onPlayerInfo(PlayerInfo info);

	void onAttackResult(short id, short wait, short hp);

	void onChat(String message);

	void onLoginOk();

	void onLoginFail();

	void onSessionEnd();

	void onHeroTemplates(Record[] templates);

	void onItemList(short slot, Vector items);

	void onStatsList(int[] stats, Vector equipment);

	void onAttackInfo(SpriteInfo info);

	void onItemDescriptor(short itemId, ItemDescriptor item);

	void onItemStack(short itemId, Drop stack);

	void onPointData(Attributes point);

	void onSkillUse(short skillId, byte result, short wait, short oc);

	void onRawData(byte[] data);

	void onNamedEntity(short id, String name);

	void onEquipList(Vector equipment);

	void onInventory(Vector inventory);

	void onSlotSelected(short slot);

	void onSlotCleared(short slot);

	void onActionFrame(short id, short anim, Frame result);

	void onIntValue(short id, short hpChange, int mpChange);

	void onStatusList(short id, ItemInfo3[] inventory);

	void onEffect(short x, byte result, short y, short effectId);

	void onByteValue(short id, byte diff);

	void onTimeout(short id);

	void onPacket(Packet packet);

	void onMessage(Packet packet);

	void onReply(Packet packet);

	void onNotice(Packet packet);

	void onAlert(Packet packet);

	void onError(Packet packet);

	void onStatus(Packet packet);

	void onUpdate(Packet packet);

	void onPosition(short x, int y, int z);

	void onOptions(String dialog, String[] labels, short[] values);

	void onCounter(int param, int size, short offset1);

	void onActivate(short level);

	void onDeactivate(short step);

	void onRemove(short offset);

	void onPacketFor(short entityId, Packet packet);

	void onEnd();

	void onCancel();

	void onSelect(short sourceIdx);

	void onDeselect(short syncId);

	void onClose();

	void onInfo(Packet packet);

	void onClear();

	void onText(String text);
}
