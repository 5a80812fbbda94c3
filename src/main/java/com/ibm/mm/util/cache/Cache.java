package com.ibm.mm.util.cache;

/**
 * Interface which defines the operations for a cache
 * objects.
 */
public interface Cache <K,V> {
   /**
    * Returns the current cached value for the specified key.
    *
    * @param key the one relevant for retrieving the cached value.
    * Great choices are strings or other serializable objects
    * @return the value assigned to the key passed in as parameter
    */
   public V get(K key);

   
   /**
    * Invalidates the value which is assigned to the specified key.
    * This in particular means, that the value is removed from the cache.
    *
    * @param key the key identifying the object's value to invalidate
    */
   public void invalidate(K key);

   /**
    * Associates the specified value with the specified key
    * resulting in an update of the cached value.
    * 
    * @param key the key used to identify the cached value
    * @param value the new cached value
    */
   public void put(K key, V value);
   
   /**
    * Clears the entire cache.
    */
   public void clear();
}
