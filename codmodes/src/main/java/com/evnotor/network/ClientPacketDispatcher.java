/*
 * Runs client-side packet work. dispatch queues the work on the network context, and execute picks
 * an action by the integer type code each packet passes in. Packet fields and client classes are
 * reached only by name through reflection. Renaming a packet field or a client class therefore
 * breaks its case at run time, not at compile time. Screens are built by constructor lookup and
 * then shown through the Minecraft instance.
 */
package com.evnotor.network;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

/**
 * Client packets work through reflection,
 * so the dedicated server never loads a class containing client screen imports.
 */
public final class ClientPacketDispatcher {

    private ClientPacketDispatcher() {}

    /**
     * Marks the packet handled and returns true straight away. The real work runs later through
     * enqueueWork, so a failure there never reaches the caller.
     */
    public static boolean dispatch(Supplier<NetworkEvent.Context> supplier, Object packet, int type) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Catches Throwable, so a missing class, field or method, or an error thrown inside a
            // screen, is only printed with its type number and stack trace and does not escape the
            // queued task.
            try {
                execute(packet, type);
            } catch (Throwable t) {
                System.err.println("[CodModes] \u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u043f\u0430\u043a\u0435\u0442\u0430 \u0442\u0438\u043f\u0430 "
                        + type + ":");
                t.printStackTrace();
            }
        });
        context.setPacketHandled(true);
        return true;
    }

    /**
     * Uses getDeclaredField, so only fields declared on the packet's own class are found, private
     * ones included. An inherited or renamed field throws NoSuchFieldException.
     */
    private static Object field(Object packet, String name) throws Exception {
        Field f = packet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(packet);
    }

    /**
     * Takes the first declared method with a matching name and argument count, without comparing
     * parameter types. The target must be static, because invoke gets a null receiver.
     */
    private static Object call(String className, String method, Object... args) throws Exception {
        Class<?> c = Class.forName(className);
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }

    private static void execute(Object p, int type) throws Exception {
        switch (type) {
            // Each case number must match the number that a packet's handle passes to dispatch.
            // Type 9 does nothing, and an unknown type throws, which dispatch then logs.
            case 1 ->
                    call("com.evnotor.client.ClientScreenCapture", "capture", field(p, "mapName"));
            case 2 ->
                    call("com.evnotor.client.CapturePointConfigScreen", "open",
                            field(p, "position"), field(p, "pointId"), field(p, "mapName"),
                            field(p, "radius"), field(p, "captureSeconds"),
                            field(p, "pointValue"), field(p, "scoreIntervalSeconds"));
            case 3 -> setScreen("com.evnotor.client.ModeSelectScreen");
            // currentScreen is evaluated as an argument before setScreen replaces the screen, so
            // LoadoutScreen receives the screen that was open before it.
            case 4 ->
                    setScreen("com.evnotor.client.LoadoutScreen",
                            new Class<?>[]{boolean.class, Class.forName("net.minecraft.client.gui.screens.Screen")},
                            field(p, "selection"), currentScreen());
            case 5 ->
                    setScreen("com.evnotor.client.MapSelectScreen",
                            new Class<?>[]{List.class, boolean.class, boolean.class, boolean.class},
                            field(p, "maps"),
                            field(p, "captureMode"),
                            field(p, "ffaMode"),
                            field(p, "warzoneMode"));
            case 6 ->
                    call("com.evnotor.client.MarkerConfigScreen", "open",
                            field(p, "position"), field(p, "markerType"), field(p, "mapName"),
                            field(p, "radiusX"), field(p, "radiusZ"), field(p, "yaw"));
            case 7 -> {
                // Field.get boxes an int field, so the cast needs an Integer. A value of -1 and
                // any unmatched value, such as 3, both open ConfigModeSelectScreen.
                int mode = (Integer) field(p, "mode");
                if (mode == -1) {
                    setScreen("com.evnotor.client.ConfigModeSelectScreen");
                } else switch (mode) {
                    case 0 -> setScreen("com.evnotor.client.TDMConfigScreen");
                    case 1 -> setScreen("com.evnotor.client.CaptureConfigScreen");
                    case 2 -> setScreen("com.evnotor.client.FFAConfigScreen");
                    case 4 -> setScreen("com.evnotor.client.WarzoneBRConfigScreen");
                    default -> setScreen("com.evnotor.client.ConfigModeSelectScreen");
                }
            }
            case 8 ->
                    call("com.evnotor.client.ClientOutOfBoundsOverlay", "setOutOfBounds",
                            field(p, "outOfBounds"), field(p, "ticks"));
            case 9 -> {
                // No client action for this type.
            }
            case 10 -> setScreen("com.evnotor.client.MainScreen");
            default -> throw new IllegalArgumentException("Unknown packet type " + type);
        }
    }

    /**
     * Tries getInstance first and uses m_91087_ only when getInstance is absent.
     */
    private static Object minecraft() throws Exception {
        Class<?> c = Class.forName("net.minecraft.client.Minecraft");
        try {
            return c.getDeclaredMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            // Forge/Minecraft names unobfuscated in dev; obfuscated names in production.
            return c.getDeclaredMethod("m_91087_").invoke(null);
        }
    }

    private static Object currentScreen() throws Exception {
        Object mc = minecraft();
        try {
            return mc.getClass().getField("screen").get(mc);
        } catch (NoSuchFieldException e) {
            Field f = mc.getClass().getDeclaredField("f_91080_");
            f.setAccessible(true);
            return f.get(mc);
        }
    }

    private static void setScreen(String name) throws Exception {
        setScreen(name, new Class<?>[0]);
    }

    /**
     * args must line up in order with params. Screen is loaded by name, so this class has no
     * compile-time reference to it. m_91152_ is used only when no public setScreen(Screen) exists.
     */
    private static void setScreen(String name, Class<?>[] params, Object... args) throws Exception {
        Class<?> screen = Class.forName("net.minecraft.client.gui.screens.Screen");
        Object obj = Class.forName(name).getConstructor(params).newInstance(args);
        Object mc = minecraft();
        try {
            mc.getClass().getMethod("setScreen", screen).invoke(mc, obj);
        } catch (NoSuchMethodException e) {
            mc.getClass().getMethod("m_91152_", screen).invoke(mc, obj);
        }
    }
}
