// Part of the stand-in host: plays the game client with its integrated server, driven by text lines (see README).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;

public final class Console {
    private static final String LEVEL_FILE = "stand_in_level.nbt";
    private static final int JUMP_KEY = 32;
    private static final int ESCAPE_KEY = 256;

    private final String modId;
    private final Path world;
    private final MinecraftServer server;
    private final Minecraft client;
    private ServerPlayer actor;
    private int mouseX;
    private int mouseY;

    private Console(String modId, Path world) {
        this.modId = modId;
        this.world = world;
        this.server = new MinecraftServer(world);
        this.client = new Minecraft(world.toFile());
    }

    public static void main(String[] args) throws Exception {
        Console console = start(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.execute(line)) {
                return;
            }
        }
        console.execute("quit");
    }

    /**
     * Loads the mod (once per process), opens the world folder and joins one opped player, Dev.
     */
    public static Console start(Path world) throws Exception {
        Files.createDirectories(world);
        Console console = new Console(Loader.loadMods(), world.toAbsolutePath());
        console.loadLevel();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(console.server.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(console.server.m_129783_()));
        Host.print("[host] world " + console.world);
        console.join("Dev", 4, true);
        return console;
    }

    public MinecraftServer server() {
        return server;
    }

    /**
     * Runs one line; returns false after quit.
     */
    public boolean execute(String line) {
        String input = line.trim();
        if (input.isEmpty() || input.startsWith("#")) {
            return true;
        }
        Host.newStep();
        Host.print("> " + input);
        String[] words = input.split("\\s+");
        String rest = input.substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "quit" -> {
                    save();
                    return false;
                }
                case "join" -> join(words[1], 0, false);
                case "as" -> actAs(words[1]);
                case "op", "deop" -> {
                    actor.setPermissionLevel(words[0].equals("op") ? 4 : 0);
                    Host.print("[host] " + actor.m_6302_() + " permission level " + actor.permissionLevel());
                }
                case "gamemode" -> actor.m_143403_(GameType.valueOf(words[1].toUpperCase(Locale.ROOT)));
                case "tp" -> {
                    actor.m_6021_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    client.f_91077_ = null;
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "screen" -> printScreen();
                case "hud" -> printHud();
                case "click" -> click(words, rest);
                case "scroll" -> withScreen(screen -> screen.m_6050_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "type" -> type(rest);
                case "key" -> key(words[1]);
                case "close" -> withScreen(Screen::m_7379_);
                case "place" -> place(words[1], pos(words, 2));
                case "use" -> use(pos(words, 1));
                case "break" -> breakBlock(pos(words, 1));
                case "hit" -> hit(words[1], Float.parseFloat(words[2]));
                case "put" -> put(Integer.parseInt(words[1]), words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1);
                case "inv" -> printInventory();
                case "save" -> save();
                default -> {
                    if (input.startsWith("/")) {
                        command(input.substring(1));
                    } else {
                        Host.print("[host] unknown verb " + words[0]);
                    }
                }
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            Host.print("[host] cannot do that: " + e.getMessage());
        }
        return true;
    }

    private void join(String name, int permissionLevel, boolean connectClient) {
        if (server.m_6846_().m_11255_(name) != null) {
            Host.print("[host] " + name + " is already here");
            return;
        }
        // Every new player appears at 0.5, 64, 0.5 with the given permission level, whereas the
        // game places a joining player at the level's spawn point.
        ServerPlayer player = server.placeNewPlayer(name, 0.5D, 64.0D, 0.5D, permissionLevel);
        Host.print("[host] " + name + " joined");
        if (connectClient) {
            actor = player;
            client.joinAs(server.m_129783_(), player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void actAs(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) {
            Host.print("[host] no player " + name);
            return;
        }
        actor = player;
        client.joinAs(server.m_129783_(), player);
        Host.print("[host] acting as " + player.m_6302_());
    }

    private void command(String input) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getDispatcher();
        CommandSourceStack source = new CommandSourceStack(server, actor);
        try {
            dispatcher.execute(input, source);
        } catch (RuntimeException e) {
            // As the game: the player is told the command failed; the error itself shows on hover there.
            Host.print("[host] command failed: " + e);
            actor.m_213846_(Component.m_237115_("command.failed").m_130940_(ChatFormatting.RED));
        } catch (CommandSyntaxException e) {
            actor.m_213846_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
            List<String> suggestions = new ArrayList<>();
            for (String partial : List.of(input + " ", input)) {
                if (suggestions.isEmpty()) {
                    dispatcher.getCompletionSuggestions(dispatcher.parse(partial, source)).join().getList()
                            .forEach(suggestion -> suggestions.add(suggestion.getText()));
                }
            }
            if (!suggestions.isEmpty()) {
                Host.print("[" + actor.m_6302_() + "] suggestions: " + String.join(", ", suggestions));
            }
        }
    }

    /**
     * Runs one server tick and then one client tick for each count, in lockstep on the calling
     * thread, whereas the game runs its integrated server on a thread of its own at its own pace.
     */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer();
            client.tick();
        }
    }

    private interface ScreenAction {
        void run(Screen screen);
    }

    private void withScreen(ScreenAction action) {
        if (client.f_91080_ == null) {
            Host.print("[host] no screen is open");
        } else {
            action.run(client.f_91080_);
        }
    }

    private GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, mouseX, mouseY))) {
            // The screen is always rendered with a partial tick of 0, where the game passes the
            // fraction of a tick elapsed in the current frame.
            screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    private void printScreen() {
        withScreen(screen -> {
            GuiGraphics graphics = render(screen);
            Host.print("[screen] " + screen.getClass().getSimpleName() + ": " + screen.m_96636_().getString());
            for (GuiEventListener child : screen.m_6702_()) {
                if (child instanceof AbstractWidget widget) {
                    String label = widget instanceof EditBox box ? "box \"" + box.m_94155_() + "\"" + (box.m_93696_() ? " (focused)" : "")
                            : "\"" + widget.m_6035_().getString() + "\"";
                    Host.print("  " + widget.getClass().getSimpleName() + " " + label + " at " + widget.m_252754_() + "," + widget.m_252907_()
                            + " size " + widget.m_5711_() + "x" + widget.m_93694_() + (widget.f_93623_ ? "" : " (inactive)"));
                }
            }
            printTexts(graphics);
        });
    }

    private void printTexts(GuiGraphics graphics) {
        for (GuiGraphics.DrawnText text : graphics.texts()) {
            if (!text.text().isBlank()) {
                Host.print("  text \"" + text.text() + "\" at " + text.centerX(client.f_91062_) + "," + text.y());
            }
        }
    }

    private void printHud() {
        int width = client.m_91268_().m_85445_();
        int height = client.m_91268_().m_85446_();
        GuiGraphics graphics = new GuiGraphics();
        Loader.gui().render(graphics, 0.0F, width, height);
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack()));
        Host.print("[hud]");
        printTexts(graphics);
        for (Entity entity : new ArrayList<>(server.m_129783_().entities())) {
            if (entity.m_213877_() || entity.m_7770_() == null || entity.m_20275_(actor.m_20185_(), actor.m_20186_(), actor.m_20189_()) > 64 * 64) {
                continue;
            }
            // As the game's entity renderer: DENY hides the tag, ALLOW shows it, DEFAULT leaves it to the name's visibility.
            RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_7770_());
            MinecraftForge.EVENT_BUS.post(event);
            if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || entity.m_20151_())) {
                Host.print("  name tag \"" + entity.m_7770_().getString() + "\" at y " + entity.m_20186_());
            }
        }
    }

    /**
     * Clicks at X Y, or at the centre of the widget or drawn text with that label.
     */
    private void click(String[] words, String label) {
        withScreen(screen -> {
            GuiGraphics graphics = render(screen);
            int[] at = null;
            if (words.length == 3 && words[1].matches("-?\\d+") && words[2].matches("-?\\d+")) {
                at = new int[]{Integer.parseInt(words[1]), Integer.parseInt(words[2])};
            }
            for (GuiEventListener child : screen.m_6702_()) {
                if (at == null && child instanceof AbstractWidget widget && ChatFormatting.m_126649_(widget.m_6035_().getString()).equalsIgnoreCase(label)) {
                    at = new int[]{widget.m_252754_() + widget.m_5711_() / 2, widget.m_252907_() + widget.m_93694_() / 2};
                }
            }
            for (GuiGraphics.DrawnText text : graphics.texts()) {
                if (at == null && ChatFormatting.m_126649_(text.text()).equalsIgnoreCase(label)) {
                    at = new int[]{text.centerX(client.f_91062_), text.y() + 4};
                }
            }
            if (at == null) {
                Host.print("[host] nothing labelled \"" + label + "\"");
                return;
            }
            mouseX = at[0];
            mouseY = at[1];
            render(screen);
            Host.print("[host] click " + mouseX + "," + mouseY);
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, 0))
                    && !screen.m_6375_(mouseX, mouseY, 0)) {
                Host.print("[host] nothing there takes the click");
            }
        });
    }

    private void type(String text) {
        withScreen(screen -> {
            for (GuiEventListener child : screen.m_6702_()) {
                if (child instanceof EditBox box && box.m_93696_()) {
                    box.m_94144_(text);
                    Host.print("[host] typed \"" + box.m_94155_() + "\"");
                    return;
                }
            }
            Host.print("[host] no text box has the focus");
        });
    }

    private void key(String name) {
        if (name.equals("escape")) {
            withScreen(screen -> screen.m_7933_(ESCAPE_KEY, 0, 0));
        } else if (name.equals("jump")) {
            // Jump is held for exactly one tick, and afterwards every key mapping is released, not
            // only the jump binding.
            client.f_91066_.keyMappings.stream().filter(key -> key.keyCode() == JUMP_KEY).forEach(key -> key.m_7249_(true));
            tick(1);
            client.f_91066_.keyMappings.forEach(key -> key.m_7249_(false));
        } else {
            Host.print("[host] unknown key " + name);
        }
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * A plain name means the mod's id when the mod registers it, else minecraft's.
     */
    private ResourceLocation id(String name, boolean block) {
        if (name.contains(":")) {
            return new ResourceLocation(name);
        }
        ResourceLocation own = new ResourceLocation(modId, name);
        return (block ? BuiltInRegistries.BLOCK.m_7745_(own) : BuiltInRegistries.ITEM.m_7745_(own)) != null ? own : new ResourceLocation(name);
    }

    /**
     * As the game: a player in adventure or spectator mode can neither place nor break blocks.
     */
    private boolean mayBuild() {
        if (actor.gameMode() == GameType.ADVENTURE || actor.gameMode() == GameType.SPECTATOR) {
            Host.print("[" + actor.m_6302_() + "] cannot change blocks in " + actor.gameMode().name().toLowerCase(Locale.ROOT) + " mode");
            return false;
        }
        return true;
    }

    private void place(String name, BlockPos pos) {
        Block block = Blocks.byId(id(name, true));
        if (block == null) {
            Host.print("[host] unknown block " + name);
            return;
        }
        if (!mayBuild()) {
            return;
        }
        ServerLevel level = server.m_129783_();
        // The block's default state is placed, whereas the game asks the block for a placement
        // state from the click; no item is taken from the inventory and reach is not checked.
        BlockState state = block.m_49966_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, actor))) {
            Host.print("[" + actor.m_6302_() + "] placing " + block + " was cancelled");
            return;
        }
        level.m_7731_(pos, state, 3);
        client.f_91077_ = new BlockHitResult(Vec3.f_82478_, pos);
        Host.print("[" + actor.m_6302_() + "] placed " + block + " at " + describe(pos));
    }

    private void use(BlockPos pos) {
        ServerLevel level = server.m_129783_();
        BlockState state = level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D), pos);
        client.f_91077_ = hit;
        actor.m_20260_(true);
        client.f_91074_.m_20260_(true);
        state.m_60734_().m_6227_(state, client.f_91073_, pos, client.f_91074_, InteractionHand.MAIN_HAND, hit);
        Host.print("[" + actor.m_6302_() + "] used " + state.m_60734_() + " at " + describe(pos) + ": "
                + state.m_60734_().m_6227_(state, level, pos, actor, InteractionHand.MAIN_HAND, hit));
        actor.m_20260_(false);
        client.f_91074_.m_20260_(false);
    }

    private void breakBlock(BlockPos pos) {
        ServerLevel level = server.m_129783_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() == Blocks.AIR) {
            Host.print("[host] no block at " + describe(pos));
        } else if (!mayBuild()) {
            return;
        } else if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, actor))) {
            Host.print("[" + actor.m_6302_() + "] breaking " + state.m_60734_() + " was cancelled");
        } else {
            // The block is removed without drops or tool wear in any game mode, whereas the game
            // drops its loot when a survival player breaks it.
            level.m_7471_(pos, false);
            Host.print("[" + actor.m_6302_() + "] broke " + state.m_60734_() + " at " + describe(pos));
        }
    }

    private void hit(String name, float amount) {
        ServerPlayer target = server.m_6846_().m_11255_(name);
        if (target == null) {
            Host.print("[host] no player " + name);
        } else if (actor.m_5833_()) {
            Host.print("[" + actor.m_6302_() + "] cannot attack in spectator mode");
        } else if (!target.m_6469_(server.m_129783_().m_269111_().playerAttack(actor), amount)) {
            Host.print("[host] " + target.m_6302_() + " took no damage");
        }
    }

    private void put(int index, String name, int count) {
        AbstractContainerMenu menu = actor.f_36096_;
        if (menu == actor.f_36095_) {
            Host.print("[host] no container is open");
            return;
        }
        Slot slot = menu.f_38839_.get(index);
        Item item = Items.byId(id(name, false));
        if (item == null) {
            Host.print("[host] unknown item " + name);
            return;
        }
        ItemStack stack = new ItemStack(item, count);
        if (!slot.m_5857_(stack)) {
            Host.print("[host] slot " + index + " does not take " + stack);
            return;
        }
        // The stack, capped at what the slot accepts, is created from nothing, where in the game
        // the items would be moved from the player's inventory.
        stack.m_41764_(Math.min(count, slot.m_5866_(stack)));
        slot.m_5852_(stack);
        Host.print("[" + actor.m_6302_() + "] slot " + index + ": " + stack);
    }

    private void printInventory() {
        Inventory inventory = actor.m_150109_();
        Host.print("[" + actor.m_6302_() + "] inventory:");
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (!inventory.m_8020_(i).m_41619_()) {
                Host.print("  slot " + i + ": " + inventory.m_8020_(i));
            }
        }
        if (actor.m_7500_()) {
            for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id);
                Host.print("  creative tab " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems());
            }
        }
    }

    /**
     * Only blocks and entities that are not players go into one NBT file in the world folder; the
     * game also saves player data and keeps the world in region files.
     */
    public void save() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(server.m_129783_()));
        ServerLevel level = server.m_129783_();
        ListTag blocks = new ListTag();
        level.blocks().forEach((pos, state) -> {
            CompoundTag entry = NbtUtils.m_129224_(pos);
            entry.m_128359_("Id", state.m_60734_().toString());
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null) {
                entry.m_128365_("Data", blockEntity.m_187482_());
            }
            blocks.add(entry);
        });
        ListTag entities = new ListTag();
        for (Entity entity : level.entities()) {
            if (!(entity instanceof Player) && !entity.m_213877_()) {
                CompoundTag entry = entity.m_20240_(new CompoundTag());
                entry.m_128359_("id", entity.m_6095_().name());
                entities.add(entry);
            }
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Blocks", blocks);
        root.m_128365_("Entities", entities);
        try {
            NbtIo.m_128944_(root, world.resolve(LEVEL_FILE).toFile());
            Host.print("[host] saved");
        } catch (IOException e) {
            Host.print("[host] could not save the level: " + e.getMessage());
        }
    }

    private void loadLevel() throws IOException {
        File file = world.resolve(LEVEL_FILE).toFile();
        CompoundTag root = NbtIo.m_128937_(file);
        if (root == null) {
            return;
        }
        ServerLevel level = server.m_129783_();
        ListTag blocks = root.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag entry = blocks.m_128728_(i);
            Block block = Blocks.byId(new ResourceLocation(entry.m_128461_("Id")));
            if (block != null) {
                BlockPos pos = NbtUtils.m_129239_(entry);
                level.m_7731_(pos, block.m_49966_(), 3);
                if (level.m_7702_(pos) != null && entry.m_128441_("Data")) {
                    level.m_7702_(pos).m_142466_(entry.m_128469_("Data"));
                }
            }
        }
        ListTag entities = root.m_128437_("Entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            EntityType<?> type = EntityType.byName(entities.m_128728_(i).m_128461_("id"));
            Entity entity = type == null ? null : type.m_20615_(level);
            if (entity != null) {
                entity.m_20258_(entities.m_128728_(i));
                level.m_7967_(entity);
            }
        }
    }

    private static String describe(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }
}
