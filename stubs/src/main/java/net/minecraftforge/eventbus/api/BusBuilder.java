// Stand-in for Forge's BusBuilder and EventBus: a working bus; static methods of a class or methods of an instance.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public final class BusBuilder {
    private BusBuilder() {
    }

    /**
     * Returns a ready bus at once; Forge's builder() returns a BusBuilder, and its build() makes
     * the bus.
     */
    public static IEventBus builder() {
        return new Bus();
    }

    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
    }

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                    continue;
                }
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Listener " + method + " must take exactly one event");
                }
                method.setAccessible(true);
                Object instance = isClass ? null : target;
                add(new Listener(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(), event -> {
                    try {
                        method.invoke(instance, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> consumer) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
            if (type == TypeResolver.Unknown.class) {
                throw new IllegalArgumentException("Cannot resolve the event type of " + consumer);
            }
            add(new Listener(type, EventPriority.NORMAL, false, event -> ((Consumer<Event>) consumer).accept(event)));
        }

        private void add(Listener listener) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            for (Listener listener : new ArrayList<>(listeners)) {
                if (listener.type().isInstance(event) && (!event.isCanceled() || listener.receiveCanceled())) {
                    listener.call().accept(event);
                }
            }
            return event.isCanceled();
        }
    }
}
