package com.soldanor.mpn.cache;

import com.soldanor.init.StateHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A NestedPropertyMap enhances a Map&lt;String, Object&gt; with
 * the ability to resolve nested paths into a pseudo-tree of objects.
 * <p>
 * A NestedPropertyMap has two terminal methods:
 * <ul>
 * <li>{@link #resolvePath(String)}: retrieves the Map at the end of a path,
 *     creating the missing nodes</li>
 * <li>{@link #getView()}: get an unmodifiable view of the map</li>
 * </ul>
 * <p>
 * The whole set of nested maps uses Map&lt;String, Object&gt;.
 * <p>
 * The NestedPropertyMap's root is an empty map.
 */
public abstract class NestedPropertyMap {

    private static String[] flags;

    private static final String keySeparator;

    static {
        setFlags(new String[1]);
        // the separator is kept encoded and decoded once at class load
        char[] chars = ".T".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 63;
                    break;
                case 4:
                    key = 108;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (123 ^ key));
            i++;
        } while (i < chars.length);
        keySeparator = new String(chars).intern();
    }

    /**
     * The root map of the document. It is created empty, or copied from a previous one.
     */
    protected Map<String, Object> root;
    
    /**
     * Creates an empty map.
     */
    public NestedPropertyMap() {
        root = new HashMap<>();
    }
    
    /**
     * Creates a new NestedPropertyMap from an existing map.
     * The map is shallow cloned.
     * 
     * @param map the map to be cloned
     */
    public NestedPropertyMap(Map<String, Object> map) {
        root = new HashMap<>(map);
    }

    /**
     * Resolves a nested path and get the terminal object.
     * <p>
     * If a node in the path is non-existent, it is created as a new empty HashMap.
     * 
     * @param path the separated string used to lookup or create the node
     * @return the object at the tail of the path
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> resolvePath(String path) {
        String[] currentFlags = getFlags();
        Map<String, Object> container = root;
        for (String node : path.split(keySeparator)) {
            Map<String, Object> nested = (Map<String, Object>)container.get(node);
            if (nested == null) {
                nested = new HashMap<>();
                container.put(node, nested);
            }
            container = nested;
            if (currentFlags == null) {
                StateHolder.setStates(new StateHolder[3]);
                break;
            }
        }
        return container;
    }
    
    /**
     * Retrieve the root Map of the document, retaining
     * any change to the underlying map.
     * 
     * @return an unmodifiable view of the underlying map
     */
    public Map<String, Object> getView() {
        return Collections.unmodifiableMap(root);
    }

    public static void setFlags(String[] flags) {
        NestedPropertyMap.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
