# Makes db.sqlite beside it: placeholder questions in the layout the ORM classes read.
# Run from this folder: python3 make_db.py
import os, sqlite3

THEMES = ["Общие положения, общие обязанности водителей, обязанности пешеходов и пассажиров",
          "Пешеходные переходы, остановки, железнодорожные пути, автомагистрали, жилые зоны",
          "Световые приборы, звуковые сигналы, буксировка, учебная езда, перевозка людей и грузов",
          "Расположение транспортных средств на проезжей части, скорость движения",
          "Применение специальных сигналов, сигналы светофора и регулировщика",
          "Обгон, опережение, встречный разъезд",
          "Остановка и стоянка",
          "Дорожная разметка",
          "Дорожные знаки",
          "Проезд перекрестков",
          "Начало движения и маневрирование, применение аварийной сигнализации",
          "Основы безопасности, первая медицинская помощь, ответственность водителя"]
# Each explanation links to a dialog that the rule texts have.
LINKS = ["<a href='show_p_dialog_%d_1'>пункт %d.1</a>", "<a href='show_zn_dialog_%d_1'>знак %d.1</a>",
         "<a href='show_rz_dialog_1_1'>разметка 1.1</a>", "<a href='show_koap_dialog_12_9'>штраф</a>"]

if os.path.exists("db.sqlite"):
    os.remove("db.sqlite")
db = sqlite3.connect("db.sqlite")
db.executescript("""
CREATE TABLE themes (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE tickets (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE quests (id INTEGER PRIMARY KEY, ticket_id INTEGER, theme_id INTEGER, text TEXT,
                     img TEXT, description TEXT, trueAnswer_id INTEGER);
CREATE TABLE answers (id INTEGER PRIMARY KEY, text TEXT, quest_id INTEGER);
PRAGMA user_version = 2;
""")
for n, description in enumerate(THEMES, 1):
    db.execute("INSERT INTO themes VALUES (?, ?, ?)", (n, "Тема %d" % n, description))
for ticket in range(1, 41):
    db.execute("INSERT INTO tickets VALUES (?, ?)", (ticket, "Билет %d" % ticket))
    for number in range(1, 21):
        quest = (ticket - 1) * 20 + number
        theme = (quest - 1) % 12 + 1
        count = 2 + quest % 4
        right = quest % count + 1
        img = "pic%d" % (quest % 3 + 1) if quest % 4 == 0 else ""
        link = LINKS[quest % 4]
        if "%d" in link:
            group = quest % 8 + 1
            link = link % (group, group)
        description = "<p>Верный ответ: %d. Подробнее: %s.</p>" % (right, link)
        for answer in range(1, count + 1):
            db.execute("INSERT INTO answers VALUES (?, ?, ?)",
                       (quest * 10 + answer, "Билет %d, вопрос %d, ответ %d" % (ticket, number, answer), quest))
        db.execute("INSERT INTO quests VALUES (?, ?, ?, ?, ?, ?, ?)",
                   (quest, ticket, theme, "Билет %d, вопрос %d (тема %d)" % (ticket, number, theme),
                    img, description, quest * 10 + right))
db.commit()
db.close()
