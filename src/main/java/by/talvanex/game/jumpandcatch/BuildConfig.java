package by.talvanex.game.jumpandcatch;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
