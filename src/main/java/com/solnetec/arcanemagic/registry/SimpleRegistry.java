package com.solnetec.arcanemagic.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Registro simple de datos con ids ResourceLocation. Permite registrar una sola
 * vez por id y bloquearse al final de la carga. Se usa para afinidades,
 * hechizos y habilidades.
 */
public class SimpleRegistry<T> {

    /**
     * LinkedHashMap keeps insertion order, so getAll() and getIds() iterate in registration order.
     */
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    /**
     * Nothing resets this flag; once locked, the registry stays locked for the life of the
     * instance.
     */
    private boolean locked = false;

    /** Registra una entrada bajo el id dado. Falla si ya existe o si esta bloqueado. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (locked) {
            throw new IllegalStateException("El registro esta bloqueado, no se pueden registrar mas entradas: " + id);
        }
        if (entries.containsKey(id)) {
            throw new IllegalStateException("Registro duplicado: " + id);
        }
        entries.put(id, value);
        return value;
    }

    @Nullable
    public T get(ResourceLocation id) {
        // Returns null for an unknown id. Check with contains() or handle the null.
        return entries.get(id);
    }

    public boolean contains(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public Collection<T> getAll() {
        // A read-only view, not a copy. It reflects entries registered after the call, until
        // lock().
        return Collections.unmodifiableCollection(entries.values());
    }

    public Set<ResourceLocation> getIds() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** Bloquea el registro; cualquier registro tardio falla. */
    public void lock() {
        locked = true;
    }
}
