package ru.fennevex.mobile.screen.news;
