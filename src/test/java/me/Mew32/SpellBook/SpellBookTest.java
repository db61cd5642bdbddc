/*
 * Runs SpellBook end to end on the Server class from stubs. start builds a server rooted in a
 * fresh temporary folder, with Vault when asked and with any config lines written to config.yml
 * first, then loads the plugin that plugin.yml on the test classpath names. Each test then feeds
 * console lines through run and checks the text printed for players, the console and the logger.
 * All output collects in one buffer; run returns only what its own lines added and fails on any
 * Error line, which Server.run prints for every exception a line throws. start must come before
 * run, and tests that rewrite config.yml after start run a spellbook load line before relying on
 * the change.
 */
package me.Mew32.SpellBook;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the stand-in server of stubs/ with its console lines, SpellBook loaded from the test
 * classpath.
 */
public class SpellBookTest {
	
	/**
	 * Each test gets a new root folder, so config.yml and saved locations don't carry over between
	 * tests; locationsSurviveARestart starts twice within one test to reuse it.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * One buffer for the whole test, never cleared; start writes into it too, so output from
	 * enabling is read with bytes.toString().
	 */
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	Server server;
	
	/** Starts the server; config lines, if any, are written to config.yml first. */
	Main start(boolean vault, String... config) throws Exception {
		// Without config lines nothing is written and the plugin makes config.yml itself, which
		// the first test checks for defaults such as MaxUses: 5.
		if (config.length > 0) {
			write(String.join("\n", config));
		}
		server = new Server(dir.getRoot(), vault, new PrintStream(bytes, true));
		return (Main) server.load(getClass().getClassLoader());
	}
	
	File configFile() {
		return new File(dir.getRoot(), "plugins/SpellBook/config.yml");
	}
	
	void write(String config) throws Exception {
		// mkdirs is needed when write runs before the plugin has created its folder.
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), config.getBytes("UTF-8"));
	}
	
	String run(String... lines) {
		// from marks where this call's output starts, so earlier lines never leak in;
		// assertEquals("", run(...)) relies on this to show that lines printed nothing.
		int from = bytes.size();
		for (String line : lines) {
			server.run(line);
		}
		String out = new String(bytes.toByteArray(), from, bytes.size() - from);
		// Server.run turns exceptions into an Error line instead of throwing, so this check is
		// what makes a failing step fail the test.
		assertFalse(out, out.contains("Error"));
		return out;
	}
	
	/**
	 * Checks presence only, not order, so a list of refusals does not prove their sequence.
	 */
	void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(part + " missing in:\n" + out, out.contains(part));
		}
	}
	
	@Test
	public void enablesWithDefaultsAndSavesOnDisable() throws Exception {
		Main main = start(true);
		has(bytes.toString(), "SpellBook Version 1.0 has been enabled.");
		has(new String(Files.readAllBytes(configFile().toPath())), "MaxUses: 5", "rewritebook: true", "levels: 0");
		// Econ.economy is static and set by setupEconomy to the very provider Vault registered.
		assertSame(server.getServicesManager().getRegistration(Economy.class).getProvider(), Econ.economy);
		// Changed only in memory; after the stop line disables the plugin the file holds cooldown:
		// 9, so onDisable saves the config.
		main.getConfig().set("cooldown", 9);
		has(run("stop"), "SpellBook Version 1.0 has been disabled.");
		has(new String(Files.readAllBytes(configFile().toPath())), "cooldown: 9");
	}
	
	@Test
	public void commandListDependsOnRankAndRewritebook() throws Exception {
		start(false, "rewritebook: false");
		String out = run("join Bob", "cmd Bob spellbook", "join Alice", "perm Alice spellbook.*", "cmd Alice spellbook a b", "cmd console spellbook");
		has(out, "[Bob] /spellbook spells", "[Bob] /spellbook enchant", "[Alice] /spellbook load", "[Alice] /spellbook rewrite", "[CONSOLE] /spellbook save");
		assertFalse(out.contains("[Bob] /spellbook load"));
		assertFalse(out.contains("[Bob] /spellbook rewrite"));
		// Written after start, so the console's load line comes first; Bob then sees rewrite.
		write("rewritebook: true");
		has(run("cmd console spellbook load", "cmd Bob spellbook"), "[Bob] /spellbook rewrite");
	}
	
	@Test
	public void spellsSendsTheHelpLine() throws Exception {
		start(false);
		has(run("join Bob", "cmd Bob spellbook spells"), "[Bob] Click here: http://");
	}
	
	@Test
	public void enchantTakesThePriceAndSetsMaxUses() throws Exception {
		start(true, "vault: true", "MaxUses: 7", "price: {create: {levels: 2, money: 10}}");
		// Worked numbers: level 5 - 2 = 3 and money 50 - 10 = 40.0 after the create price, and the
		// held book shows MewUses=7 from MaxUses: 7.
		String out = run("join Alice", "level Alice 5", "money Alice 50", "book Alice Alice heal.self", "cmd Alice spellbook enchant", "show Alice");
		has(out, "10 coins has been removed", "You have enchanted a book", "level 3, money 40.0", "MewUses=7");
	}
	
	@Test
	public void enchantRefusalsInOrder() throws Exception {
		// MaxUses: lots is no number, and the enchanted book ends with MewUses=1. Each pair of
		// lines lifts one refusal: spellbook.create, the listed world, a book without the bad
		// page, the allow node, levels, then money; the last enchant fails on the already
		// enchanted book. The book HEAL. self stays in hand up to the success, so case and the
		// space after the dot don't stop the enchant.
		start(true, "permissions: true", "vault: true", "worlds: [world]", "MaxUses: lots", "price: {create: {levels: 2, money: 10}}");
		String out = run("join Bob", "book Bob Bob heal.self", "cmd Bob spellbook enchant",
				"perm Bob spellbook.create", "tp Bob 0 64 0 nether", "cmd Bob spellbook enchant",
				"tp Bob 0 64 0 world", "book Bob Bob heal.self|hello", "cmd Bob spellbook enchant",
				"book Bob Bob HEAL. self", "cmd Bob spellbook enchant",
				"perm Bob spellbook.allow.create.heal.self", "cmd Bob spellbook enchant",
				"level Bob 2", "cmd Bob spellbook enchant",
				"money Bob 10", "cmd Bob spellbook enchant", "cmd Bob spellbook enchant", "show Bob");
		has(out, "permission to enchant", "spell enabled world", "invalid spells", "letters in your book", "at least 2 level(s)",
				"at least 10 coins", "You have enchanted a book", "You need to have an unenchanted book!", "MewUses=1");
	}
	
	@Test
	public void opOnlySettingsLetOpsAlone() throws Exception {
		// durability N gives the held book N uses without enchanting (castRefusalsInOrder turns 3
		// into 2 use(s) left), so the click reaches the use check.
		start(false, "op: {create: true, use: true}");
		has(run("join Bob", "book Bob Bob heal.self", "cmd Bob spellbook enchant", "durability Bob 2", "click Bob air"),
				"permission to enchant", "permission to use spells");
		has(run("op Bob", "book Bob Bob heal.self", "cmd Bob spellbook enchant"), "You have enchanted a book");
	}
	
	@Test
	public void enchantmentTableEnchantsAndCancelsCreativeClicks() throws Exception {
		start(false);
		// Left-clicking the enchantment table in creative both enchants the book and cancels the
		// event; with no MaxUses line the book gets 5 uses.
		String out = run("join Alice", "mode Alice creative", "look Alice 1 64 0 enchantment_table", "book Alice Alice heal.self", "click Alice block", "show Alice");
		has(out, "event cancelled", "You have enchanted a book", "MewUses=5");
	}
	
	@Test
	public void rewriteTurnsOnlyAPlainWrittenBookBack() throws Exception {
		start(false);
		has(run("join Bob", "book Bob Bob hi", "cmd Bob spellbook rewrite", "show Bob"), "hand BOOK_AND_QUILL");
		has(run("book Bob Bob hi", "durability Bob 2", "cmd Bob spellbook rewrite"), "You can't rewrite this!");
		has(run("hold Bob stone", "cmd Bob spellbook rewrite"), "You can't rewrite this!");
		write("rewritebook: false");
		String out = run("cmd console spellbook load", "book Bob Bob hi", "cmd Bob spellbook rewrite", "show Bob");
		has(out, "hand WRITTEN_BOOK");
		assertFalse(out.contains("rewrite this"));
	}
	
	@Test
	public void loadAndSaveNeedTheirNodes() throws Exception {
		Main main = start(false);
		write("rewritebook: false");
		// Bob's load without spellbook.load is ignored, so rewrite still works; with the node the
		// file's rewritebook: false takes effect.
		has(run("join Bob", "cmd Bob spellbook load", "book Bob Bob hi", "cmd Bob spellbook rewrite", "show Bob"), "hand BOOK_AND_QUILL");
		has(run("perm Bob spellbook.load", "cmd Bob spellbook load", "book Bob Bob hi", "cmd Bob spellbook rewrite", "show Bob"), "hand WRITTEN_BOOK");
		main.getConfig().set("cooldown", 7);
		run("cmd Bob spellbook save");
		assertFalse(new String(Files.readAllBytes(configFile().toPath())).contains("cooldown: 7"));
		run("perm Bob spellbook.save", "cmd Bob spellbook save");
		has(new String(Files.readAllBytes(configFile().toPath())), "cooldown: 7");
	}
	
	@Test
	public void castingTakesAUseAndThePriceThenWaits() throws Exception {
		start(true, "vault: true", "cooldown: 2", "MaxUses: 2", "price: {use: {levels: 1, money: 3}}");
		// Worked numbers: level 5 - 1 = 4, money 10 - 3 = 7.0, MaxUses 2 leaves 1 use, and poison
		// lasts 600 ticks at amplifier 0 as affect sets it.
		String out = run("join Alice", "level Alice 5", "money Alice 10", "book Alice Alice poison.self", "cmd Alice spellbook enchant", "click Alice air", "show Alice");
		has(out, "3 coins has been removed", "1 use(s) left", "POISON 600t x0", "level 4, money 7.0");
		// cooldown: 2 is 2 * 20 = 40 ticks in castSpell, so the next click is refused until wait
		// 40.
		has(run("click Alice air"), "You need to wait before you can cast again.");
		has(run("wait 40", "click Alice air", "show Alice"), "0 use(s) left", "MewUses=0");
		assertEquals("", run("click Alice air"));
	}
	
	@Test
	public void effectsOnSelf() throws Exception {
		start(false, "cooldown: 0");
		String out = run("join Alice", "book Alice Alice damage.self confusion.self blind.self invisibility.self jump.self slowness.self waterbreathing.self explode.self explodefx.self zombie.self",
				"cmd Alice spellbook enchant", "click Alice air", "show Alice");
		// Self spells act at Alice's spot 0 64 0; health 16 is 20 less the 4 damage.
		has(out, "Explosion of power 4.0 at world 0.0 64.0 0.0", "Explosion of power 0.0 at world 0.0 64.0 0.0", "Spawned ZOMBIE at world 0.0 64.0 0.0", "health 16",
				"CONFUSION", "BLINDNESS", "INVISIBILITY", "JUMP", "SLOW", "WATER_BREATHING");
		has(run("book Alice Alice heal.self cure.self", "cmd Alice spellbook enchant", "click Alice air", "show Alice"), "health 20, level 0, effects []");
	}
	
	@Test
	public void effectsOnOtherAndTarget() throws Exception {
		start(false, "cooldown: 0");
		String out = run("join Alice", "join Bob", "join Carol", "join Dave", "tp Bob 4 64 0", "tp Carol 8 64 0", "tp Dave 31 64 0", "look Alice 30 64 0 stone",
				"book Alice Alice poison.other explode.other blind.target zombie.target", "cmd Alice spellbook enchant", "click Alice air", "show Bob", "show Carol", "show Dave");
		// Worked distances: Bob at 4 is nearer than Carol at 8, so other hits only Bob; Dave at 31
		// is 1 from the block at 30 64 0, within 3, so he is blinded and Carol is untouched.
		has(out, "Explosion of power 4.0 at world 4.0 64.0 0.0", "Spawned ZOMBIE at world 30.0 64.0 0.0", "Bob in world 4.0 64.0 0.0, health 20, level 0, effects [POISON",
				"Carol in world 8.0 64.0 0.0, health 20, level 0, effects []", "Dave in world 31.0 64.0 0.0, health 20, level 0, effects [BLINDNESS");
		// At 100 64 100 no one is within 10 blocks, so explode.other does nothing.
		assertFalse(run("tp Alice 100 64 100", "click Alice air").contains("Explosion"));
	}
	
	@Test
	public void teleportSpellsAndTheStoredLocation() throws Exception {
		start(false, "cooldown: 0", "MaxUses: 2");
		run("join Alice", "join Bob", "tp Bob 5 64 0", "look Alice 20 64 0 stone", "book Alice Alice teleport.other teleport.target", "cmd Alice spellbook enchant", "click Alice air");
		// Bob is pulled to Alice's first spot 0 64 0, and Alice lands one above the looked-at
		// block, at 20 65 0.
		has(run("show Alice", "show Bob"), "Alice in world 20.0 65.0 0.0", "Bob in world 0.0 64.0 0.0");
		// The new book's first teleport.self stores 20 65 0 and the second, cast from 50 64 0,
		// jumps back there, spending both of its 2 uses.
		run("book Alice Alice teleport.self", "cmd Alice spellbook enchant", "click Alice air", "tp Alice 50 64 0", "click Alice air");
		has(run("show Alice"), "Alice in world 20.0 65.0 0.0", "MewUses=0");
		has(run("tp Alice 50 64 0", "click Alice air", "show Alice"), "Alice in world 20.0 65.0 0.0");
	}
	
	@Test
	public void bindKeepsDiamondArmourOnUntilItEnds() throws Exception {
		start(false, "cooldown: 0");
		has(run("join Alice", "book Alice Alice bind.self", "cmd Alice spellbook enchant", "click Alice air", "show Alice"), "armour [DIAMOND_BOOTS");
		has(run("inv Alice diamond_helmet"), "event cancelled", "cursor AIR");
		assertEquals("", run("inv Alice stone", "inv Alice outside"));
		has(run("wait 600", "show Alice"), "armour [null, null, null, null]");
		assertEquals("", run("inv Alice diamond_boots"));
		// Kept before quit, which drops Alice from players; index 3 is the helmet slot in bind's
		// array.
		Player alice = server.players.get("Alice");
		run("click Alice air", "quit Alice");
		assertNull(alice.getInventory().getArmorContents()[3]);
	}
	
	@Test
	public void spellOffIsNotCastAndAliasIsPlainText() throws Exception {
		start(false, "MaxPages: 1", "heal: {self: {enabled: false}}", "damage: {self: {alias: 'hurt?'}}");
		// Health 16 shows that hurt? was cast, its ? matched as plain text, and that heal was not.
		has(run("join Alice", "book Alice Alice hurt?|heal.self", "cmd Alice spellbook enchant", "click Alice air", "show Alice"), "You have enchanted a book", "health 16");
	}
	
	@Test
	public void castRefusalsInOrder() throws Exception {
		start(true, "permissions: true", "vault: true", "cooldown: 0", "worlds: [world]", "explode: {author_only: true}", "price: {use: {levels: 2, money: 5}}");
		// The book is Alice's, written Heal. Self, with 3 uses from durability; each pair of lines
		// lifts one refusal, from spellbook.use to money.
		String out = run("join Bob", "book Bob Alice Heal. Self", "durability Bob 3", "click Bob air",
				"perm Bob spellbook.use", "tp Bob 0 64 0 nether", "click Bob air",
				"tp Bob 0 64 0 world", "click Bob air",
				"perm Bob spellbook.allow.use.heal.self", "click Bob air",
				"level Bob 2", "click Bob air",
				"money Bob 5", "click Bob air");
		has(out, "permission to use spells", "spell enabled world", "too confused", "at least 2 level(s)", "at least 5 coins", "5 coins has been removed", "2 use(s) left");
		// heal is not author_only, so Bob casts Alice's book without an author refusal.
		assertFalse(out.contains("author"));
		has(run("book Bob Alice EXPLODE.self", "durability Bob 3", "perm Bob spellbook.allow.use.explode.self", "level Bob 2", "money Bob 5", "click Bob air"),
				"can only be casted by the author");
		has(run("perm Bob spellbook.authorbypass", "click Bob air"), "Explosion of power 4.0");
		has(run("book Bob Bob hello", "durability Bob 3", "click Bob air"), "invalid spells");
	}
	
	@Test
	public void locationsSurviveARestart() throws Exception {
		Main main = start(false);
		// getWorld makes worlds on demand, so nether exists without any player in it.
		main.data.addLocation("home", new Location(server.getWorld("world"), 1, 2, 3));
		main.data.addLocation("deep", new Location(server.getWorld("nether"), 4, 5, 6));
		main.data.addLocation("gone", new Location(server.getWorld("world"), 7, 8, 9));
		main.data.removeLocation("gone");
		run("stop");
		main = start(false);
		assertEquals("world 1.0 2.0 3.0", main.data.getLocation("home").toString());
		assertEquals("nether 4.0 5.0 6.0", main.data.getLocation("deep").toString());
		assertNull(main.data.getLocation("gone"));
	}
}
