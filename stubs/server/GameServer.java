package server;

import java.io.*;
import java.net.*;
import java.util.*;

/**
 * A plain stand-in for the game's real server, which cannot be had. It replaces that server for
 * local runs and tests of the client (game.GameMidlet): it speaks the same frames
 * ([byte cmd][u16 length][payload], big-endian) and answers the requests of login, register,
 * character create/select, walk, warp, combat, loot, shop, bag, stats, chat and heartbeat, each
 * reply built from its state in the layout PacketHandler reads. All state lives in memory and is
 * lost on stop.
 *
 * Start: java -cp target/classes server.GameServer [port]   (listens on 127.0.0.1, port 19129 by
 * default). Seed account: user "demo", password "demo", with one character.
 * In-process: new GameServer(0).start(); getPort(); stop().
 */
public final class GameServer {
	public static final int DEFAULT_PORT = 19129;

	private static final int NEAR = 208;
	private static final int BAG_MAX = 36;
	private static final int COUNT_MAX = 99;
	private static final long RESPAWN_MS = 5000;
	private static final int KILL_EXP = 250;
	private static final int HOME_MAP = 0;
	private static final int HOME_TX = 5;
	private static final int HOME_TY = 5;
	private static final int INDOOR_MAP = 100;
	/** (price, amount) of the consumable types 0-6; type 0 is gold. */
	private static final int[][] CONSUMABLES = { { 0, 0 }, { 10, 50 }, { 25, 150 }, { 60, 400 }, { 10, 30 }, { 25, 90 }, { 60, 250 } };
	/** Item templates 0-7; the template kind is its index (0 body, 1 leg, 2 hat, 3-7 weapons). */
	private static final String[] TEMPLATES = { "Áo vải", "Quần vải", "Mũ vải", "Kiếm gỗ", "Đao gỗ", "Búa gỗ", "Cung gỗ", "Gậy gỗ" };
	private static final String[] MONSTERS = { "Nhện", "Nhím", "Sâu", "Giọt nước", "Gà điên", "Rắn lục", "Ma trơi", "Nắp ấm", "Rệp quỷ", "Chuột cống", "Quỷ hoa" };
	/** Indoor shops by NPC kind: {sub (0 consumables, 1 templates), entries...}. */
	private static final int[][] SHOPS = { { 0, 1, 2, 3 }, { 0, 4, 5, 6 }, { 1, 3, 4, 5, 6, 7 }, { 1, 0, 1, 2 } };

	private final int requestedPort;
	private final Object lock = new Object();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<Integer, Hero> heroes = new LinkedHashMap<Integer, Hero>();
	private final Map<Integer, Area> areas = new HashMap<Integer, Area>();
	private final List<Session> sessions = new ArrayList<Session>();
	private int nextHeroId = 1;
	private int nextMonsterId = 1000;
	private int nextInstanceId = 100;
	private int nextGroundId = 20000;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private Timer respawnTimer;
	private volatile boolean running;

	public GameServer(int port) {
		this.requestedPort = port;
		Area home = addArea(0, false);
		addMonster(home, 0, 8, 5);
		addMonster(home, 1, 11, 7);
		addMonster(home, 2, 14, 5);
		Area field = addArea(1, false);
		addMonster(field, 3, 6, 6);
		addMonster(field, 4, 10, 9);
		addArea(INDOOR_MAP, true);
		addAccount("demo", "demo", "Demo");
		addAccount("test", "test", "Tester"); // a second player, for tests of what others see
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("GameServer stand-in listening on 127.0.0.1:" + server.getPort());
		server.acceptThread.join();
	}

	/** Binds 127.0.0.1 and returns once listening; port 0 picks a free port. */
	public void start() throws IOException {
		serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
		running = true;
		acceptThread = daemon(this::acceptLoop, "GameServer-accept");
		respawnTimer = new Timer("GameServer-respawn", true);
		respawnTimer.schedule(new TimerTask() {
			public void run() {
				respawnDue();
			}
		}, 250, 250);
	}

	private static Thread daemon(Runnable body, String name) {
		Thread thread = new Thread(body, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public int getPort() {
		return serverSocket == null ? requestedPort : serverSocket.getLocalPort();
	}

	/** Closes the listening socket, the timer and every connection. */
	public void stop() {
		running = false;
		if (respawnTimer != null) respawnTimer.cancel();
		closeQuietly(serverSocket);
		List<Session> open;
		synchronized (lock) {
			open = new ArrayList<Session>(sessions);
		}
		for (Session s : open) closeQuietly(s.socket);
	}

	// ---- connections ----
	private void acceptLoop() {
		while (running) {
			try {
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				final Session session = new Session(socket);
				synchronized (lock) {
					sessions.add(session);
				}
				daemon(() -> readLoop(session), "GameServer-reader");
			} catch (IOException e) {
				if (!running) return;
			}
		}
	}

	private void readLoop(Session session) {
		try {
			while (running) {
				byte cmd = session.in.readByte();
				int length = session.in.readUnsignedShort();
				byte[] payload = new byte[length];
				session.in.readFully(payload);
				try {
					synchronized (lock) {
						handle(session, cmd, new DataInputStream(new ByteArrayInputStream(payload)));
					}
				} catch (Exception e) {
					// a bad frame is dropped; the connection stays open
				}
			}
		} catch (IOException e) {
			// connection closed
		}
		synchronized (lock) {
			sessions.remove(session);
			leaveGame(session);
			if (session.account != null && session.account.session == session) session.account.session = null;
		}
		closeQuietly(session.socket);
	}

	private void handle(Session s, int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case 1: login(s, in.readUTF(), in.readUTF()); return;
		case 39: register(s, in.readUTF()); return;
		case 14: create(s, in.readUTF(), in.readByte(), in.readByte()); return;
		case 13: select(s, in.readInt()); return;
		case 11: s.send(new Frame(11)); return;
		default:
			break;
		}
		if (!s.playing) return;
		switch (cmd) {
		case 4: walk(s, in.readShort(), in.readShort()); break;
		case 12: warp(s, in.readShort(), in.readShort(), in.readShort()); break;
		case 9: attack(s, in.readShort(), in.readByte(), in.readByte(), in.readShort()); break;
		case 75: playerDetails(s, in.readShort()); break;
		case 76: monsterDetails(s, in.readShort()); break;
		case 18: pickUp(s, 3, in.readShort()); break;
		case 19: pickUp(s, 4, in.readShort()); break;
		case 22: potion(s, in.readByte()); break;
		case 23: shopList(s, in.readByte()); break;
		case 24: buy(s, in); break;
		case 28: sell(s, in.readShort()); break;
		case 29: useItem(s, in.readShort()); break;
		case 61: dropItem(s, in.readShort()); break;
		case 21: itemDetails(s, in.readShort()); break;
		case 34: addPotential(s, in.readByte()); break;
		case 36: addSkillPoint(s, in.readByte()); break;
		case 27: chat(s, in.readUTF()); break;
		case 31: revive(s); break;
		default: break; // -1 handshake, 6 and unknown ids are ignored
		}
	}

	// ---- jobs a-d: account and character ----
	private void login(Session s, String user, String password) {
		Account account = accounts.get(user.toLowerCase());
		if (account == null) {
			notice(s, "Tài khoản không tồn tại");
			return;
		}
		if (!account.password.equals(password)) {
			notice(s, "Sai mật khẩu");
			return;
		}
		leaveGame(s);
		Session older = account.session;
		if (older != null && older != s) {
			leaveGame(older);
			older.account = null;
			closeQuietly(older.socket);
		}
		account.session = s;
		s.account = account;
		s.send(characterList(account));
	}

	private void register(Session s, String user) {
		boolean taken = accounts.containsKey(user.toLowerCase());
		s.send(new Frame(39).u(user).z(!taken).u(taken ? "" : "REG ").u(taken ? "" : "0000"));
	}

	private void create(Session s, String name, int tabIndex, int itemId) {
		if (s.account == null) return;
		for (Hero h : heroes.values()) {
			if (h.name.equalsIgnoreCase(name)) {
				s.send(new Frame(14));
				return;
			}
		}
		if (s.account.heroIds.size() >= 3) {
			notice(s, "Đã đủ 3 nhân vật");
			return;
		}
		int heroClass = ((tabIndex % 5) + 5) % 5;
		s.account.heroIds.add(newHero(name, itemId, heroClass).id);
		s.send(characterList(s.account));
	}

	private void select(Session s, int heroId) {
		if (s.account == null || !s.account.heroIds.contains(heroId)) {
			notice(s, "Nhân vật không tồn tại");
			return;
		}
		leaveGame(s);
		Hero h = heroes.get(heroId);
		s.hero = h;
		s.send(templateFrame());
		s.send(monsterTypeFrame());
		s.send(heroFrame(h));
		s.send(bagFrame(h));
		s.send(wornFrame(h));
		h.entered = true;
		s.playing = true;
		placeAndShow(s, h.map, clamp(h.x >> 4, 1, 14), clamp(h.y >> 4, 1, 13));
		s.send(new Frame(38).u("Chào mừng " + h.name + " đến với máy chủ thử nghiệm!"));
	}

	/** Moves the hero to a tile, sends 12 and the visibility frames, and shows it to others. */
	private void placeAndShow(Session s, int map, int tileX, int tileY) {
		Hero h = s.hero;
		h.map = map;
		h.x = tileX * 16 + 8;
		h.y = tileY * 16 + 8;
		s.known.clear();
		s.send(new Frame(12).b(map).b(tileX).b(tileY));
		updateVisibility(s);
		showMover(s);
	}

	/** Takes the session's hero off its map: 8 to the others there. */
	private void leaveGame(Session s) {
		if (!s.playing) return;
		s.playing = false;
		s.known.clear();
		sendLeave(s.hero);
	}

	private void sendLeave(Hero h) {
		int key = key(0, h.id);
		for (Session o : sessions) {
			if (o.playing && o.hero != h && o.hero.map == h.map) {
				o.known.remove(key);
				o.send(new Frame(8).s(h.id));
			}
		}
	}

	// ---- jobs e, f: walk and warp ----
	private void walk(Session s, int x, int y) {
		s.hero.x = x;
		s.hero.y = y;
		updateVisibility(s);
		showMover(s);
	}

	private void warp(Session s, int map, int tileX, int tileY) {
		Hero h = s.hero;
		if (!areas.containsKey(map)) {
			s.send(new Frame(12).b(h.map).b(-1).b(-1));
			return;
		}
		sendLeave(h);
		placeAndShow(s, map, tileX, tileY);
	}

	// ---- visibility ----
	private boolean near(Hero h, int x, int y) {
		return Math.abs(h.x - x) < NEAR && Math.abs(h.y - y) < NEAR;
	}

	/** Sends the session one 4 frame with everything near it that it does not know yet. */
	private void updateVisibility(Session s) {
		Hero h = s.hero;
		Area area = areas.get(h.map);
		Frame frame = new Frame(4);
		List<Monster> shown = new ArrayList<Monster>();
		for (Session o : sessions) {
			if (o != s && o.playing && o.hero.map == h.map) see(s, frame, 0, o.hero.head, o.hero.id, o.hero.x, o.hero.y);
		}
		for (Monster m : area.monsters) {
			if (m.alive && see(s, frame, 1, m.type, m.id, m.x, m.y)) shown.add(m);
		}
		for (Ground g : area.ground) see(s, frame, g.kind, g.data, g.id, g.x, g.y);
		if (frame.size() > 0) s.send(frame);
		for (Monster m : shown) s.send(monsterFrame(m));
	}

	/** Adds one actor to the frame if it is near and new; drops it from known when not near. */
	private boolean see(Session s, Frame frame, int kind, int data, int id, int x, int y) {
		int key = key(kind, id);
		if (!near(s.hero, x, y)) {
			s.known.remove(key);
			return false;
		}
		if (!s.known.add(key)) return false;
		frame.b(kind).b(data).s(id).s(x).s(y);
		return true;
	}

	/** Sends a moving hero to the other sessions it is near. */
	private void showMover(Session s) {
		Hero h = s.hero;
		int key = key(0, h.id);
		for (Session o : sessions) {
			if (o == s || !o.playing || o.hero.map != h.map) continue;
			if (near(o.hero, h.x, h.y)) {
				o.known.add(key);
				o.send(new Frame(4).b(0).b(h.head).s(h.id).s(h.x).s(h.y));
			} else {
				o.known.remove(key);
			}
		}
	}

	/** Sends to the acting session and to every playing session that knows one of the keys. */
	private List<Session> broadcast(Session actor, Frame frame, int... keys) {
		List<Session> receivers = new ArrayList<Session>();
		for (Session o : sessions) {
			boolean knows = o == actor;
			for (int k : keys) knows |= o.playing && o.known.contains(k);
			if (knows) {
				o.send(frame);
				receivers.add(o);
			}
		}
		return receivers;
	}

	/** Sends one new actor in a 4 frame to the sessions on the map it is near. */
	private List<Session> showNear(int map, int kind, int data, int id, int x, int y) {
		List<Session> receivers = new ArrayList<Session>();
		for (Session o : sessions) {
			if (o.playing && o.hero.map == map && near(o.hero, x, y)) {
				o.known.add(key(kind, id));
				o.send(new Frame(4).b(kind).b(data).s(id).s(x).s(y));
				receivers.add(o);
			}
		}
		return receivers;
	}

	private void forgetEverywhere(int key) {
		for (Session o : sessions) o.known.remove(key);
	}

	// ---- job g: monsters ----
	private void attack(Session s, int targetId, int skill, int hitType, int damage) {
		Hero h = s.hero;
		Monster m = findMonster(h.map, targetId);
		if (h.hp <= 0 || m == null || !m.alive) return;
		int d = clamp(damage, 0, m.hp);
		m.hp -= d;
		int monsterKey = key(1, m.id);
		if (m.hp > 0) {
			broadcast(s, new Frame(9).s(h.id).s(m.id).b(skill).s(d).s(m.hp).b(hitType), monsterKey, key(0, h.id));
			int hit = monsterAttack(m.type);
			h.hp = Math.max(0, h.hp - hit);
			// The monster steps to its place as it strikes back, so the client walks it back there.
			broadcast(s, new Frame(4).b(1).b(m.type).s(m.id).s(m.x).s(m.y), monsterKey, key(0, h.id));
			broadcast(s, new Frame(10).s(m.id).s(h.id).s(hit).s(h.hp), monsterKey, key(0, h.id));
			return;
		}
		m.alive = false;
		m.respawnAt = System.currentTimeMillis() + RESPAWN_MS;
		h.kills++;
		List<Ground> drops = new ArrayList<Ground>();
		drops.add(addGround(h.map, 4, 0, monsterGold(m.type), newGroundId(), m.x - 12, m.y));
		drops.add(addGround(h.map, 4, 1, 1, newGroundId(), m.x + 12, m.y));
		if (h.kills % 3 == 0) drops.add(addGround(h.map, 3, (h.kills / 3) % TEMPLATES.length, 1, nextInstanceId++, m.x, m.y + 12));
		Frame kill = new Frame(17).s(m.id).s(h.id).b(skill).s(d).b(hitType).b(drops.size());
		for (Ground g : drops) kill.b(g.kind).b(g.data).s(g.id).s(g.x).s(g.y);
		for (Session o : broadcast(s, kill, monsterKey, key(0, h.id))) {
			for (Ground g : drops) o.known.add(key(g.kind, g.id));
		}
		forgetEverywhere(monsterKey);
		gainExp(s, KILL_EXP);
	}

	private void respawnDue() {
		synchronized (lock) {
			long now = System.currentTimeMillis();
			for (Area area : areas.values()) {
				for (Monster m : area.monsters) {
					if (!m.alive && now >= m.respawnAt) respawn(area, m);
				}
			}
		}
	}

	private void respawn(Area area, Monster m) {
		m.alive = true;
		m.hp = monsterMaxHp(m.type);
		m.x = m.spawnX;
		m.y = m.spawnY;
		for (Session o : showNear(area.id, 1, m.type, m.id, m.x, m.y)) o.send(monsterFrame(m));
	}

	private void monsterDetails(Session s, int id) {
		Monster m = findMonster(s.hero.map, id);
		if (m != null && m.alive) s.send(monsterFrame(m));
	}

	// ---- job r: experience ----
	private void gainExp(Session s, int gained) {
		Hero h = s.hero;
		h.exp += gained;
		boolean levelled = false;
		while (h.exp >= 1000 && h.level < 20) {
			h.exp -= 1000;
			h.level++;
			h.potential += 5;
			h.skillPoints++;
			h.maxHp += 10;
			h.maxMp += 5;
			h.hp = h.maxHp;
			h.mp = h.maxMp;
			levelled = true;
		}
		h.exp = clamp(h.exp, 0, 999);
		s.send(new Frame(30).s(h.id).s(h.exp).i(gained));
		if (levelled) {
			broadcast(s, new Frame(33).s(h.id).b(h.level), key(0, h.id));
			s.send(heroFrame(h));
		}
	}

	// ---- jobs h, i: pick-up and potions ----
	/** 18 picks up a kind-3 item into the bag, 19 a kind-4 stack (gold or a consumable). */
	private void pickUp(Session s, int kind, int id) {
		Hero h = s.hero;
		Ground g = findGround(h.map, kind, id);
		if (g == null) return;
		if (kind == 3 && h.bag.size() >= BAG_MAX) {
			notice(s, "Hành trang đã đầy");
			return;
		}
		areas.get(h.map).ground.remove(g);
		Frame f = new Frame(kind == 3 ? 18 : 19).s(h.id).s(g.id);
		if (kind == 3) {
			h.bag.add(new Item(g.id, g.data));
			f.b(g.data);
		} else {
			f.b(g.count).s(g.data);
			if (g.data == 0) h.gold += g.count;
			else h.counts[g.data] = Math.min(COUNT_MAX, h.counts[g.data] + g.count);
		}
		broadcast(s, f, key(0, h.id), key(kind, g.id));
		forgetEverywhere(key(kind, g.id));
	}

	private void potion(Session s, int type) {
		Hero h = s.hero;
		if (type < 1 || type > 6 || h.counts[type] <= 0) {
			s.send(bagFrame(h));
			return;
		}
		h.counts[type]--;
		int amount = CONSUMABLES[type][1];
		int value;
		if (type <= 3) {
			value = h.hp = Math.min(h.maxHp, h.hp + amount);
		} else {
			value = h.mp = Math.min(h.maxMp, h.mp + amount);
		}
		broadcast(s, new Frame(22).s(h.id).b(type).s(amount).s(value), key(0, h.id));
	}

	// ---- job j: shop ----
	private void shopList(Session s, int npc) {
		if (!areas.get(s.hero.map).indoor || npc < 0 || npc >= SHOPS.length) {
			notice(s, "Chào bạn!");
			return;
		}
		int[] shop = SHOPS[npc];
		Frame f = new Frame(23).b(shop[0]).b(shop.length - 1);
		for (int i = 1; i < shop.length; i++) f.b(shop[i]);
		s.send(f);
	}

	private void buy(Session s, DataInputStream in) throws IOException {
		Hero h = s.hero;
		int n = in.readUnsignedByte();
		int[][] entries = new int[n][];
		int cost = 0;
		for (int i = 0; i < n; i++) {
			entries[i] = new int[] { in.readByte(), in.readByte(), in.readUnsignedByte() };
			cost += price(entries[i][0], entries[i][1]) * entries[i][2];
		}
		boolean affordable = h.gold >= cost;
		if (affordable) {
			h.gold -= cost;
			for (int[] e : entries) addBought(h, e[0], e[1], e[2]);
		}
		s.send(new Frame(24));
		if (!affordable) notice(s, "Không đủ tiền");
		s.send(bagFrame(h));
	}

	private static int price(int kind, int variant) {
		if (kind == 4 && variant >= 1 && variant <= 6) return CONSUMABLES[variant][0];
		if (kind == 3 && variant >= 0 && variant < TEMPLATES.length) return templatePrice(variant);
		return 0;
	}

	private void addBought(Hero h, int kind, int variant, int count) {
		if (price(kind, variant) == 0) return;
		if (kind == 4) {
			h.counts[variant] = Math.min(COUNT_MAX, h.counts[variant] + count);
			return;
		}
		for (int i = 0; i < count; i++) {
			if (h.bag.size() < BAG_MAX) h.bag.add(new Item(nextInstanceId++, variant));
			else h.gold += price(kind, variant); // no room: the item is not sold
		}
	}

	/** The bag item with that id; when there is none the client is resynced with 16. */
	private static Item bagItem(Session s, int id) {
		Item item = find(s.hero.bag, id);
		if (item == null) s.send(bagFrame(s.hero));
		return item;
	}

	private void sell(Session s, int id) {
		Hero h = s.hero;
		Item item = bagItem(s, id);
		if (item == null) return;
		h.bag.remove(item);
		h.gold += templatePrice(item.template) / 4;
		s.send(new Frame(28).s(id));
	}

	// ---- jobs k, l, m: bag ----
	private void useItem(Session s, int id) {
		Hero h = s.hero;
		Item item = find(h.bag, id);
		if (item != null) {
			Item previous = wornInSlot(h, slotOf(item.template));
			if (previous != null) {
				h.worn.remove(previous);
				h.bag.add(previous);
			}
			h.bag.remove(item);
			h.worn.add(item);
		} else if ((item = find(h.worn, id)) != null) {
			h.worn.remove(item);
			h.bag.add(item);
		} else {
			s.send(bagFrame(h));
			return;
		}
		broadcast(s, wornFrame(h), key(0, h.id));
		s.send(bagFrame(h));
	}

	private static int slotOf(int template) { return Math.min(template, 3); }

	private static Item wornInSlot(Hero h, int slot) {
		for (Item worn : h.worn) {
			if (slotOf(worn.template) == slot) return worn;
		}
		return null;
	}

	private void dropItem(Session s, int id) {
		Hero h = s.hero;
		Item item = bagItem(s, id);
		if (item == null) return;
		h.bag.remove(item);
		Ground g = addGround(h.map, 3, item.template, 1, item.id, h.x, h.y);
		s.send(bagFrame(h));
		showNear(h.map, g.kind, g.data, g.id, g.x, g.y);
	}

	private void itemDetails(Session s, int id) {
		Item item = find(s.hero.bag, id);
		if (item == null) item = find(s.hero.worn, id);
		if (item == null) return;
		Frame f = new Frame(21).s(item.id).s(item.durability);
		for (int stat : item.stats) f.s(stat);
		s.send(f);
	}

	// ---- jobs n, o: points ----
	private void addPotential(Session s, int stat) {
		Hero h = s.hero;
		s.send(new Frame(34));
		if (h.potential <= 0 || stat < 0 || stat > 4) {
			notice(s, "Hết điểm tiềm năng");
			return;
		}
		h.potential--;
		h.stats[stat]++;
		s.send(heroFrame(h));
	}

	private void addSkillPoint(Session s, int skill) {
		Hero h = s.hero;
		s.send(new Frame(36));
		if (h.skillPoints <= 0 || skill < 0 || skill > 2 || h.skillLevels[skill] >= 9) {
			notice(s, h.skillPoints <= 0 ? "Hết điểm kỹ năng" : "Không thể cộng thêm");
			return;
		}
		h.skillPoints--;
		h.skillLevels[skill]++;
		s.send(heroFrame(h));
	}

	// ---- jobs p, s, u: chat, revive, other players ----
	private void chat(Session s, String text) {
		Hero h = s.hero;
		if (!text.startsWith("/")) {
			int key = key(0, h.id);
			Frame f = new Frame(27).s(h.id).u(text);
			for (Session o : sessions) {
				if (o != s && o.playing && o.known.contains(key)) o.send(f);
			}
			return;
		}
		int space = text.indexOf(' ');
		String command = space < 0 ? text : text.substring(0, space);
		String arg = space < 0 ? "" : text.substring(space + 1).trim();
		if (command.equals("/notice")) {
			notice(s, arg);
		} else if (command.equals("/link")) {
			s.send(new Frame(37).u(arg).u(""));
		} else if (command.equals("/sys")) {
			s.send(new Frame(38).u(arg));
		} else if (command.equals("/hp")) {
			h.hp = clamp(Integer.parseInt(arg), 0, h.maxHp);
			s.send(heroFrame(h));
		} else if (command.equals("/gold")) {
			h.gold = Math.max(0, Integer.parseInt(arg));
			s.send(bagFrame(h));
		} else if (command.equals("/exp")) {
			gainExp(s, Math.max(0, Integer.parseInt(arg)));
		}
	}

	private void revive(Session s) {
		Hero h = s.hero;
		h.hp = h.maxHp;
		h.mp = h.maxMp;
		sendLeave(h);
		h.map = HOME_MAP;
		s.send(heroFrame(h));
		placeAndShow(s, HOME_MAP, HOME_TX, HOME_TY);
	}

	private void playerDetails(Session s, int id) {
		Hero other = null;
		for (Session o : sessions) {
			if (o.playing && o.hero.id == id && o.hero.map == s.hero.map) other = o.hero;
		}
		if (other == null) return;
		s.send(new Frame(5).s(other.id).u(other.name).s(other.hp).s(other.maxHp).s(other.mp).s(other.maxMp)
				.s(other.stats[0]).s(other.stats[1]).b(other.level).b(other.head));
		s.send(wornFrame(other));
	}

	// ---- payloads built from state ----
	private Frame characterList(Account account) {
		Frame f = new Frame(13).b(account.heroIds.size());
		for (int id : account.heroIds) {
			Hero h = heroes.get(id);
			f.i(h.id).u(h.name).b(h.head).b(h.heroClass).b(h.worn.size());
			for (Item item : h.worn) f.b(item.template).b(templateFlags(item.template));
		}
		return f;
	}

	private static Frame templateFrame() {
		Frame f = new Frame(25);
		for (int[] c : CONSUMABLES) f.s(c[0]).s(c[1]);
		f.b(TEMPLATES.length);
		for (int t = 0; t < TEMPLATES.length; t++) {
			f.b(t).u(TEMPLATES[t]).b(t).b(0).b(0).b(-1).b(-1).s(templatePrice(t));
			for (int stat : templateStats(t)) f.s(stat);
			f.i(100).b(templateFlags(t));
		}
		return f;
	}

	private static Frame monsterTypeFrame() {
		Frame f = new Frame(26).b(MONSTERS.length);
		for (int t = 0; t < MONSTERS.length; t++) f.b(t).u(MONSTERS[t]).b(0).b(0).s(monsterAttack(t)).s(1).s(monsterMaxHp(t)).b(1 + t).b(0);
		return f;
	}

	private static Frame heroFrame(Hero h) {
		return new Frame(3).s(h.id).u(h.name).s(h.hp).s(h.maxHp).s(h.mp).s(h.maxMp).b(h.head).b(h.heroClass)
				.s(h.stats[0]).s(h.stats[1]).b(h.level).b(h.entered ? 2 : 1).b(0).b(h.map).b(0).s(h.exp)
				.s(h.stats[2]).s(h.stats[3]).s(h.stats[4]).s(h.potential).s(h.skillPoints).s(0).s(0)
				.b(h.skillLevels[0]).b(h.skillLevels[1]).b(h.skillLevels[2]);
	}

	private static Frame bagFrame(Hero h) {
		Frame f = new Frame(16).i(h.gold);
		for (int type = 1; type <= 6; type++) f.b(h.counts[type]);
		return items(f.b(h.bag.size()), h.bag);
	}

	private static Frame wornFrame(Hero h) {
		return items(new Frame(15).s(h.id).b(h.worn.size()), h.worn);
	}

	private static Frame items(Frame f, List<Item> list) {
		for (Item item : list) f.s(item.id).b(item.template);
		return f;
	}

	private static Frame monsterFrame(Monster m) {
		return new Frame(7).s(m.id).b(m.type).s(m.x).s(m.y).s(m.hp);
	}

	// ---- fixed values and factories ----
	private static int templatePrice(int t) { return t < 3 ? 40 : 80; }
	private static int templateFlags(int t) { return t < 3 ? 1 : 0; }

	private static int[] templateStats(int t) {
		return t < 3 ? new int[] { 0, 2, 1, 1, 0, 0, 0, 0, 0, 0 } : new int[] { 5, 0, 0, 2, 1, 0, 0, 0, 0, 0 };
	}

	private static int monsterAttack(int type) { return 3 + type; }
	private static int monsterMaxHp(int type) { return 20 + 10 * type; }
	private static int monsterGold(int type) { return 10 + 5 * type; }

	private void addAccount(String user, String password, String heroName) {
		Account account = new Account(user, password);
		accounts.put(user, account);
		account.heroIds.add(newHero(heroName, 1, 0).id);
	}

	private Area addArea(int id, boolean indoor) {
		Area area = new Area(id, indoor);
		areas.put(id, area);
		return area;
	}

	private void addMonster(Area area, int type, int tileX, int tileY) {
		Monster m = new Monster(nextMonsterId++, type, tileX * 16 + 8, tileY * 16 + 8);
		area.monsters.add(m);
		respawn(area, m);
	}

	private Hero newHero(String name, int head, int heroClass) {
		Hero h = new Hero(nextHeroId++, name, head, heroClass);
		h.bag.add(new Item(nextInstanceId++, 0));
		h.bag.add(new Item(nextInstanceId++, 3 + heroClass));
		heroes.put(h.id, h);
		return h;
	}

	private Ground addGround(int map, int kind, int data, int count, int id, int x, int y) {
		Ground g = new Ground(kind, data, count, id, x, y);
		areas.get(map).ground.add(g);
		return g;
	}

	private int newGroundId() {
		if (nextGroundId > 32000) nextGroundId = 20000;
		return nextGroundId++;
	}

	private Monster findMonster(int map, int id) {
		for (Monster m : areas.get(map).monsters) {
			if (m.id == id) return m;
		}
		return null;
	}

	private Ground findGround(int map, int kind, int id) {
		for (Ground g : areas.get(map).ground) {
			if (g.kind == kind && g.id == id) return g;
		}
		return null;
	}

	private static Item find(List<Item> list, int id) {
		for (Item item : list) {
			if (item.id == id) return item;
		}
		return null;
	}

	private static void notice(Session s, String text) {
		s.send(new Frame(2).u(text));
	}

	private static int key(int kind, int id) { return (kind << 16) | (id & 0xFFFF); }
	private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	// ---- state records ----
	private static final class Account {
		final String user;
		final String password;
		final List<Integer> heroIds = new ArrayList<Integer>();
		Session session;

		Account(String user, String password) {
			this.user = user;
			this.password = password;
		}
	}

	/** A character; the initial values are those of a new character. */
	private static final class Hero {
		final int id, head, heroClass;
		final String name;
		int level = 1, exp, hp = 100, maxHp = 100, mp = 50, maxMp = 50, potential, skillPoints, gold = 100, kills;
		int map = HOME_MAP, x = HOME_TX * 16 + 8, y = HOME_TY * 16 + 8;
		/** strength, agility, vitality, intelligence, luck */
		final int[] stats = { 5, 5, 5, 5, 5 };
		final int[] skillLevels = { 1, 0, 0 };
		/** consumable counts, index = type 1-6 */
		final int[] counts = { 0, 3, 0, 0, 3, 0, 0 };
		final List<Item> bag = new ArrayList<Item>();
		final List<Item> worn = new ArrayList<Item>();
		boolean entered;

		Hero(int id, String name, int head, int heroClass) {
			this.id = id;
			this.name = name;
			this.head = head;
			this.heroClass = heroClass;
		}
	}

	private static final class Item {
		final int id, template;
		final int durability = 100;
		final int[] stats;

		Item(int id, int template) {
			this.id = id;
			this.template = template;
			this.stats = templateStats(template);
		}
	}

	private static final class Monster {
		final int id, type, spawnX, spawnY;
		int x, y, hp;
		boolean alive;
		long respawnAt;

		Monster(int id, int type, int spawnX, int spawnY) {
			this.id = id;
			this.type = type;
			this.spawnX = spawnX;
			this.spawnY = spawnY;
		}
	}

	private static final class Ground {
		final int kind, data, count, id, x, y;

		Ground(int kind, int data, int count, int id, int x, int y) {
			this.kind = kind;
			this.data = data;
			this.count = count;
			this.id = id;
			this.x = x;
			this.y = y;
		}
	}

	private static final class Area {
		final int id;
		final boolean indoor;
		final List<Monster> monsters = new ArrayList<Monster>();
		final List<Ground> ground = new ArrayList<Ground>();

		Area(int id, boolean indoor) {
			this.id = id;
			this.indoor = indoor;
		}
	}

	private static final class Session {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		/** (kind, id) keys of the actors this client has been sent */
		final Set<Integer> known = new HashSet<Integer>();
		Account account;
		Hero hero;
		boolean playing;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		void send(Frame frame) {
			byte[] payload = frame.toByteArray();
			synchronized (out) {
				try {
					out.writeByte(frame.cmd);
					out.writeShort(payload.length);
					out.write(payload);
					out.flush();
				} catch (IOException e) {
					// the reader notices the broken connection
				}
			}
		}
	}

	/** One outgoing frame: the command id and its big-endian payload (Data*Stream layout). */
	private static final class Frame extends ByteArrayOutputStream {
		final int cmd;

		Frame(int cmd) {
			this.cmd = cmd;
		}

		Frame b(int v) { write(v); return this; }
		Frame z(boolean v) { return b(v ? 1 : 0); }
		Frame s(int v) { return b(v >> 8).b(v); }
		Frame i(int v) { return s(v >> 16).s(v); }

		Frame u(String v) {
			try {
				new DataOutputStream(this).writeUTF(v);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}
	}
}
