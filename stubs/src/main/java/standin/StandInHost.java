// The stand-in host's start, written for this project: it does NeoForge's and the game's part in loading the mod, no more.
package standin;

import com.example.expandedenchantments.neoforge.ExpandedEnchantmentsNeoForge;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInHost {
	/** The game's enchantments: name, max level, anvil cost, supported and primary item tag, exclusive set tag. */
	private static final String[] VANILLA_ENCHANTMENTS = {
		"sharpness 5 1 sharp_weapon sword damage", "smite 5 2 weapon sword damage", "bane_of_arthropods 5 2 weapon sword damage",
		"knockback 2 2 sword - -", "fire_aspect 2 4 fire_aspect sword -", "looting 3 4 sword - -", "sweeping_edge 3 4 sword - -",
		"efficiency 5 1 mining - -", "fortune 3 4 mining_loot - mining", "unbreaking 3 2 durability - -", "mending 1 4 durability - -",
		"power 5 1 bow - -", "punch 2 4 bow - -", "protection 4 1 armor - armor", "fire_protection 4 2 armor - armor",
		"blast_protection 4 4 armor - armor", "projectile_protection 4 2 armor - armor", "feather_falling 4 2 foot_armor - -",
		"respiration 3 4 head_armor - -", "aqua_affinity 1 4 head_armor - -", "thorns 3 8 armor chest_armor -",
		"depth_strider 3 4 foot_armor - boots", "frost_walker 2 4 foot_armor - boots", "soul_speed 3 8 foot_armor - -",
		"swift_sneak 3 8 leg_armor - -", "luck_of_the_sea 3 4 fishing - -", "lure 3 4 fishing - -", "loyalty 3 2 trident - riptide",
		"impaling 5 4 trident - damage", "riptide 3 4 trident - riptide", "multishot 1 4 crossbow - crossbow",
		"quick_charge 3 2 crossbow - -", "piercing 4 1 crossbow - crossbow", "density 5 2 mace - damage", "breach 4 4 mace - damage",
		"wind_burst 3 4 mace - -", "lunge 3 2 lunge - -"
	};
	/** The game's smithing inputs, by slot. */
	private static final Map<ResourceKey<RecipePropertySet>, Set<Item>> SMITHING_INPUTS = Map.of(
			RecipePropertySet.SMITHING_TEMPLATE, Set.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
			RecipePropertySet.SMITHING_BASE, Set.of(Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE),
			RecipePropertySet.SMITHING_ADDITION, Set.of(Items.NETHERITE_INGOT));
	public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
	private static ServerLevel level;

	private StandInHost() {
	}

	/** Loads the mod once, as NeoForge would, and builds the game's registries, tabs and commands around it. */
	public static synchronized ServerLevel boot() throws ReflectiveOperationException {
		if (level != null) {
			return level;
		}
		IEventBus modBus = BusBuilder.builder().build();
		// The mod is built first, so any listeners it adds to the mod bus are in place before the
		// RegisterEvent and tab events that are posted on that bus below.
		new ExpandedEnchantmentsNeoForge(modBus, new ModContainer(ExpandedEnchantmentsNeoForge.class.getAnnotation(Mod.class).value()));

		RegistryAccess access = new RegistryAccess();
		for (var field : Items.class.getFields()) {
			Item item = (Item) field.get(null);
			access.lookupOrThrow(Registries.ITEM).register(item.key(), item);
		}
		access.lookupOrThrow(Registries.CREATIVE_MODE_TAB).register(CreativeModeTabs.INGREDIENTS, CreativeModeTab.builder()
				.title(Component.literal("Ingredients"))
				.icon(() -> new ItemStack(Items.NETHER_STAR))
				.displayItems((parameters, output) -> output.accept(Items.NETHER_STAR))
				.build());
		modBus.post(new RegisterEvent(access));

		Registry<Enchantment> enchantments = access.lookupOrThrow(Registries.ENCHANTMENT);
		// The game reads its enchantments from data, but here the game's own come from the fixed
		// table and keep only the fields that the stub Enchantment holds.
		for (String line : VANILLA_ENCHANTMENTS) {
			String[] column = line.split(" ");
			enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(column[0])), new Enchantment(
					Component.translatable("enchantment.minecraft." + column[0]), Integer.parseInt(column[1]), Integer.parseInt(column[2]),
					"enchantable/" + column[3], column[4].equals("-") ? null : "enchantable/" + column[4],
					exclusiveSet(column[5].equals("-") ? null : "#minecraft:exclusive_set/" + column[5])));
		}
		// Only description.translate, max_level, anvil_cost, supported_items, primary_items and
		// exclusive_set are read from each file, and any other field is ignored here.
		resources("data", "enchantment").forEach((id, element) -> {
			JsonObject json = element.getAsJsonObject();
			enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, id), new Enchantment(
					Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()),
					json.get("max_level").getAsInt(), json.get("anvil_cost").getAsInt(), itemTag(json.get("supported_items")),
					itemTag(json.get("primary_items")), exclusiveSet(json.has("exclusive_set") ? json.get("exclusive_set").getAsString() : null)));
		});

		level = new ServerLevel(access, key -> new RecipePropertySet(SMITHING_INPUTS.get(key)));
		CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(access);
		access.lookupOrThrow(Registries.CREATIVE_MODE_TAB).listElements()
				.forEach(tab -> tab.value().buildContents(tab.key(), parameters, modBus));
		// Commands are registered once, at boot, whereas NeoForge posts this event again when the
		// server reloads.
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
		return level;
	}

	/** Prints the mod's tabs, then runs console lines as an operator until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		ServerLevel level = boot();
		level.registryAccess().lookupOrThrow(Registries.CREATIVE_MODE_TAB).listElements()
				.filter(tab -> !tab.key().identifier().getNamespace().equals("minecraft"))
				.forEach(tab -> {
					System.out.println("Creative tab " + tab.key().identifier() + ": " + tab.value().getDisplayName().getString()
							+ ", icon " + tab.value().getIconItem().getItem().key().identifier());
					tab.value().getDisplayItems().forEach(stack -> System.out.println("  " + stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL)));
				});
		CommandSourceStack console = new CommandSourceStack(4, message -> System.out.println(message.getString()));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			try {
				if (!line.isBlank()) {
					COMMANDS.execute(line.trim(), console);
				}
			} catch (IllegalArgumentException exception) {
				console.sendFailure(Component.literal(exception.getMessage()));
			}
		}
	}

	/** "#minecraft:enchantable/sword" gives "enchantable/sword"; none gives null. */
	private static String itemTag(JsonElement element) {
		return element == null ? null : element.getAsString().substring("#minecraft:".length());
	}

	/** An enchantment id stands for itself; a tag "#minecraft:exclusive_set/x" for the game's enchantments whose set is x. */
	private static Set<String> exclusiveSet(String value) {
		if (value == null || !value.startsWith("#")) {
			return value == null ? Set.of() : Set.of(value);
		}
		// Unlike the game's tags, a set covers only the table's enchantments and never the mod's
		// own: "#minecraft:exclusive_set/armor" gives the ids of protection, fire_protection,
		// blast_protection and projectile_protection.
		String tag = value.substring(value.lastIndexOf('/') + 1);
		return Arrays.stream(VANILLA_ENCHANTMENTS).map(line -> line.split(" "))
				.filter(column -> column[5].equals(tag))
				.map(column -> "minecraft:" + column[0])
				.collect(Collectors.toSet());
	}

	/** Every root/namespace/folder/**.json in the class folders, by namespace and path under the folder. */
	public static Map<Identifier, JsonElement> resources(String root, String folder) {
		Map<Identifier, JsonElement> found = new TreeMap<>(Comparator.comparing(Identifier::toString));
		try {
			for (URL url : Collections.list(StandInHost.class.getClassLoader().getResources(root))) {
				Path base = url.getProtocol().equals("file") ? Path.of(url.toURI()) : null;
				try (Stream<Path> files = base == null ? Stream.empty() : Files.walk(base)) {
					for (Path file : files.filter(path -> path.toString().endsWith(".json")).map(base::relativize).toList()) {
						if (file.getNameCount() > 2 && file.getName(1).toString().equals(folder)) {
							String path = file.subpath(2, file.getNameCount()).toString().replace('\\', '/');
							// For example, data/x/enchantment/a/b.json gives x:a/b. Only file:
							// URLs are walked, so resources inside jars are not found, unlike in
							// the game.
							found.put(Identifier.fromNamespaceAndPath(file.getName(0).toString(), path.substring(0, path.length() - 5)),
									JsonParser.parseString(Files.readString(base.resolve(file))));
						}
					}
				}
			}
		} catch (IOException | URISyntaxException exception) {
			throw new IllegalStateException(exception);
		}
		return found;
	}
}
