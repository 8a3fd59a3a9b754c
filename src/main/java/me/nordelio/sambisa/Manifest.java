package me.nordelio.sambisa;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Custom permission string for C2D messaging, scoped to this package name.
     */
    public final static class permission {
        public final static String C2D_MESSAGE = "me.nordelio.sambisa.permission.C2D_MESSAGE";
    }
}
