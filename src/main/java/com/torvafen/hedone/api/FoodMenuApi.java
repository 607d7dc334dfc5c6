/*
 * Holds a single lazily created instance, reached through getInstance, which the food menu
 * callbacks take as their api argument.
 */
package com.torvafen.hedone.api;

public final class FoodMenuApi {
    private static FoodMenuApi instance = null;

    private FoodMenuApi() {
    }
    
    public static final FoodMenuApi getInstance() {
        if (instance == null) {
            instance = new FoodMenuApi();
        }
        return instance;
    }

}
