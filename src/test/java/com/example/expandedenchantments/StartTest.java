package com.example.expandedenchantments;

import static com.example.expandedenchantments.TestHost.LEVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInHost;

class StartTest {
	private static List<ItemStack> tab(String id) {
		var key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.parse(id));
		// Looks the tab up by id in the host level's registry, and fails if it is absent.
		return LEVEL.registryAccess().lookupOrThrow(Registries.CREATIVE_MODE_TAB).get(key).orElseThrow().value().getDisplayItems();
	}

	@Test
	void startLoadsTheModWritesTheConfigAndRunsConsoleCommands(@TempDir Path run) throws Exception {
		// The child needs the same Java agent as this JVM, and orElseThrow fails the test if this
		// JVM was started without one.
		String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(argument -> argument.startsWith("-javaagent:")).findFirst().orElseThrow();
		// Running in the temporary directory keeps the config the child writes out of the working
		// tree. Stderr is merged into the output that is read.
		Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
				"-cp", System.getProperty("java.class.path"), "standin.StandInHost").directory(run.toFile()).redirectErrorStream(true).start();
		start.getOutputStream().write("expandedenchantments reload\nstop\n".getBytes());
		// Closing stdin after stop ends the command input the host reads.
		start.getOutputStream().close();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		String output = new String(start.getInputStream().readAllBytes());
		// Passing the output as the message shows the child's console when an assertion fails.
		assertEquals(0, start.waitFor(), output);
		assertTrue(output.contains("Loaded Expanded Enchantments"), output);
		// The boot prints a sample book's tooltip with the formatting of each line.
		assertTrue(output.contains("[Enchanted Book, Sharpness VI [LIGHT_PURPLE], Made by Sample Dev [DARK_GRAY]]"), output);
		assertTrue(output.contains("Reloaded Expanded Enchantments config"), output);
		Properties config = new Properties();
		config.load(new StringReader(Files.readString(run.resolve("config/expandedenchantments.properties"))));
		// All six keys are written with the values a fresh start uses.
		assertEquals(Map.of("allow_mending_in_enchantment_table", "false", "enable_mending_iii_awakening", "true",
				"allow_mending_iii_villager_trades", "false", "allow_mending_iii_rare_loot", "true",
				"mending_iii_requires_nether_star", "true", "enable_mending_iii_advancements", "true"), config);
	}

	@Test
	void theItemAndTheTabAreRegisteredThroughTheModBus() {
		Item item = LEVEL.registryAccess().lookupOrThrow(Registries.ITEM).get(ExpandedEnchantmentsItems.UNAWAKENED_MENDING_KEY).orElseThrow().value();
		assertTrue(item instanceof UnawakenedMendingItem);
		assertFalse(tab("expandedenchantments:main").isEmpty());
		// The unawakened item is also listed in the vanilla ingredients tab.
		assertTrue(tab(CreativeModeTabs.INGREDIENTS.identifier().toString()).stream().anyMatch(stack -> stack.is(item)));
	}

	@Test
	void creativeTabHoldsABookForEachLevelAboveVanillaAndTheItemBeforeMendingIii() {
		List<String> entries = new ArrayList<>();
		for (ItemStack stack : tab("expandedenchantments:main")) {
			var enchantment = EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet().stream().findFirst();
			// Each stack is labelled with the path and level of its first enchantment, or "item"
			// when it has none.
			entries.add(enchantment.map(entry -> entry.getKey().unwrapKey().orElseThrow().identifier().getPath() + " " + entry.getIntValue()).orElse("item"));
		}
		// X sits four entries after VI, as it does when VI to X are listed in order.
		assertEquals(entries.indexOf("expanded_sharpness 6") + 4, entries.indexOf("expanded_sharpness 10"));
		int mending = entries.indexOf("expanded_mending 2");
		// The unawakened item sits between Mending II and Mending III.
		assertEquals(List.of("expanded_mending 2", "item", "expanded_mending 3"), entries.subList(mending, mending + 3));
		// Vanilla maximum 5: seven enchantments, 4: seven, 3: sixteen, 2: four, 1: three (mending to III), and the item.
		assertEquals(7 * 5 + 7 * 4 + 16 * 3 + 4 * 2 + 1 + 1 + 2 + 1, entries.size());
	}

	@Test
	void unawakenedMendingShowsItsNameAndInstructionsWithTheAuthorLast() {
		List<Component> lines = new ItemStack(ExpandedEnchantmentsItems.unawakenedMending()).getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
		assertEquals(List.of("Unawakened Mending III", "Dormant power waiting to be awakened", "Combine with a Nether Star in a Smithing Table", "Made by Sample Dev"),
				lines.stream().map(Component::getString).toList());
		// Only the name line's style is checked: dark purple and nothing else.
		assertEquals(Set.of(ChatFormatting.DARK_PURPLE), ((MutableComponent) lines.get(0)).getStyle());
	}

	@Test
	void reloadReadsTheEditedFileForOperatorsOnly() throws Exception {
		// The path is relative, so the file lives in the config folder under the test's working
		// directory.
		Path file = Path.of("config", "expandedenchantments.properties");
		ExpandedEnchantmentsConfig.load();
		// The file now sets a single key.
		Files.writeString(file, "allow_mending_in_enchantment_table=true\n");
		List<String> said = new ArrayList<>();
		try {
			// Permission 0 fails the requires check, so the dispatcher throws before the config is
			// read.
			assertThrows(IllegalArgumentException.class, () -> StandInHost.COMMANDS.execute("expandedenchantments reload", new CommandSourceStack(0, null)));
			assertFalse(ExpandedEnchantmentsConfig.allowMendingInEnchantmentTable);
			// Permission 2 passes, and sendSuccess routes the confirmation into said.
			StandInHost.COMMANDS.execute("expandedenchantments reload", new CommandSourceStack(2, message -> said.add(message.getString())));
			assertEquals(List.of("Reloaded Expanded Enchantments config"), said);
			assertTrue(ExpandedEnchantmentsConfig.allowMendingInEnchantmentTable);
			// A key the file lacks keeps its default.
			assertTrue(ExpandedEnchantmentsConfig.enableMendingIiiAwakening);
		} finally {
			// Deleting the file and resetting the field keep the edited value from reaching other
			// tests.
			Files.delete(file);
			ExpandedEnchantmentsConfig.allowMendingInEnchantmentTable = false;
		}
	}
}
