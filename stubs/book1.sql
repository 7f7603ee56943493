-- Stand-in data: sample book 1 for the book server stand-in (see README). Not a real book.
-- Build: sqlite3 stubs/books/Book1.db < stubs/book1.sql
CREATE TABLE b (nass TEXT, page INTEGER, hno INTEGER, id INTEGER, _id INTEGER PRIMARY KEY);
CREATE TABLE t (_id INTEGER PRIMARY KEY, lvl INTEGER, tit TEXT, id INTEGER);
INSERT INTO b VALUES ('كتاب الإيمان: مقدمة الكتاب في الإيمان والعلم__________(1) هذه حاشية المقدمة', 1, 1, 1, 1);
INSERT INTO b VALUES ('قال رسول الله صلى الله عليه وسلم: الإيمان بضع وسبعون شعبة [متفق عليه]__________(1) حاشية', 2, 2, 2, 2);
INSERT INTO b VALUES ('بني الإسلام على خمس: شهادة أن لا إله إلا الله وإقام الصلاة وإيتاء الزكاة {حديث صحيح}', 3, 3, 3, 3);
INSERT INTO b VALUES ('كتاب الطهارة: لا تقبل الصلاة بغير طهور__________(1) رواه مسلم__________(2) وفي الباب عن غيره', 4, 4, 4, 4);
INSERT INTO b VALUES ('مَنْ تَوَضَّأَ فَأَحْسَنَ الْوُضُوءَ خرجت خطاياه من جسده', 5, 5, 5, 5);
INSERT INTO b VALUES ('جعلت لي الأرض مسجدا وطهورا فأيما رجل أدركته الصلاة فليصل', 6, 6, 6, 6);
INSERT INTO t VALUES (1, 1, 'كتاب الإيمان', 1);
INSERT INTO t VALUES (2, 2, 'باب شعب الإيمان', 2);
INSERT INTO t VALUES (3, 2, 'باب أركان الإسلام', 3);
INSERT INTO t VALUES (4, 1, 'كتاب الطهارة', 4);
INSERT INTO t VALUES (5, 2, 'باب فضل الوضوء', 5);
INSERT INTO t VALUES (6, 2, 'باب التيمم', 6);
