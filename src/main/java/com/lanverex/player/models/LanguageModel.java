/*
 * Gson fills a language from the backend's list, and the empty constructor lets the initializers
 * run, so a language without a "words" object still gets the English defaults of WordModels.
 */
package com.lanverex.player.models;

/**
 * A language the app offers: its code, its name and its interface texts.
 */
public class LanguageModel {

    public String code = "";
    public String name = "";
    public WordModels words = new WordModels();

    public LanguageModel() {
    }

    public LanguageModel(String code, String name, WordModels words) {
        this.code = code;
        this.name = name;
        this.words = words;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WordModels getWords() {
        return words;
    }
}
