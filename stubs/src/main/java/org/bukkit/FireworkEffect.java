// Stands in for the Bukkit API. Fireworks are the renderer's business: the builder keeps nothing.
package org.bukkit;

public final class FireworkEffect {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withColor(Color color) {
            return this;
        }

        public Builder flicker(boolean flicker) {
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect();
        }
    }
}
