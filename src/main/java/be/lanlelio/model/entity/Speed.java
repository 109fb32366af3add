package be.lanlelio.model.entity;

public enum Speed {
    /**
     * Declaration order defines the steps used by increase() and decrease().
     */
    SLOW(1), NORMAL(2), FAST(4), FASTER(8);
    
    private final float speed;

    private Speed(float speed) {
        this.speed = speed;
    }

    public static Speed increase(Speed speed) {
        // get the index of the speed parameter and return plus 1
        return speed.ordinal() < values().length - 1 ? values()[speed.ordinal() + 1] : values()[speed.ordinal()];
    }

    public static Speed decrease(Speed speed) {
        // get the index of the speed parameter and return min 1
        return speed.ordinal() > 0 ? values()[speed.ordinal() - 1] : values()[speed.ordinal()];
    }

    public float getSpeedValue() {
        return speed;
    }
}
