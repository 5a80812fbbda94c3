package com.ibm.mm.thread;

import java.util.HashMap;

/**
 * Manages Key objects.
 */
public class KeyManager {

  /**
   * One shared table for all callers; every access goes through the synchronized static methods.
   */
  private static HashMap<String, Key> keysTable = new HashMap<String, Key>();

  /**
   * Gets a reference to the Key with the given name.
   * If the Key does not already exist, it will be created.
   * @param keyName The name of the key to retrieve.
   * @return The Key with the given name
   */
  public synchronized static Key getKey(String keyName) {
    if (keysTable.containsKey(keyName)) {
      return keysTable.get(keyName);
    }
    Key newKey = new Key(keyName);
    keysTable.put(keyName, newKey);
    return newKey;
  }

  /**
   * Removes the key with the given name from the list of keys held by the
   * KeyManager.
   * @param keyName The name of the key to remove.
   */
  public synchronized static void removeKey(String keyName) {

    if (keysTable.containsKey(keyName)) {
      keysTable.remove(keyName);
    }

  }

}
