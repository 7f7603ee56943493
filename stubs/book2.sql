-- Stand-in data: sample book 2 for the book server stand-in (see README). Not a real book.
-- Build: sqlite3 stubs/books/Book2.db < stubs/book2.sql
CREATE TABLE b (nass TEXT, page INTEGER, hno INTEGER, id INTEGER, _id INTEGER PRIMARY KEY);
CREATE TABLE t (_id INTEGER PRIMARY KEY, lvl INTEGER, tit TEXT, id INTEGER);
INSERT INTO b VALUES ('كتاب الصلاة: مقدمة في فضل الصلاة__________(1) حاشية المقدمة', 1, 1, 1, 1);
INSERT INTO b VALUES ('أول ما يحاسب به العبد يوم القيامة الصلاة [رواه الترمذي]', 2, 2, 2, 2);
INSERT INTO b VALUES ('صلاة الجماعة تفضل صلاة الفذ بسبع وعشرين درجة__________(1) متفق عليه', 3, 3, 3, 3);
INSERT INTO b VALUES ('كتاب الصيام: من صام رمضان إيمانا واحتسابا غفر له ما تقدم من ذنبه', 4, 4, 4, 4);
INSERT INTO b VALUES ('الصيام جنة فإذا كان يوم صوم أحدكم فلا يرفث {حديث صحيح}', 5, 5, 5, 5);
INSERT INTO t VALUES (1, 1, 'كتاب الصلاة', 1);
INSERT INTO t VALUES (2, 2, 'باب فضل الصلاة', 2);
INSERT INTO t VALUES (3, 2, 'باب صلاة الجماعة', 3);
INSERT INTO t VALUES (4, 1, 'كتاب الصيام', 4);
INSERT INTO t VALUES (5, 2, 'باب فضل الصيام', 5);
