// Stand-in for Forge's ForgeConfigSpec (Forge cannot be had here): only what the mod calls.
// A value holds its default until set() changes it, as when Forge loads the config file.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;

/** A config layout built by {@link Builder}. */
public class ForgeConfigSpec {

    private ForgeConfigSpec() {}

    /** Defines the config values. */
    public static class Builder {

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                              Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    /** One config value. */
    public static class ConfigValue<T> {

        private T value;

        ConfigValue(T defaultValue) {
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }
}
