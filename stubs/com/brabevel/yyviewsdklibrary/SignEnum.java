// Stand-in for the maker's view SDK: the signatures the maker's check knows.
package com.brabevel.yyviewsdklibrary;

public enum SignEnum { haifei }
